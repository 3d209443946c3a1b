/*
 * Extends IPlugin with login, which takes its arguments as CustomData.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IUserPlugin extends IPlugin {
    void login(CustomData customData);
}
