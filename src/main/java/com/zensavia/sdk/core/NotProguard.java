package com.zensavia.sdk.core;

/**
 * Marks a class whose names must stay as they are, for games that call it.
 */
public @interface NotProguard {
}
