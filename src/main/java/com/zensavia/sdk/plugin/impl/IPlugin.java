/*
 * Reflective plug-in contract: check a method name, then invoke it with CustomData.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IPlugin {
    boolean isSupportMethod(String methodName);

    Object invokeMethod(String methodName, CustomData customData);
}
