/*
 * Exposes plugin methods to the host by name. isSupportMethod checks only whether some public
 * method has that name. invokeMethod calls, through reflection, the public method of that name
 * that takes a single CustomData.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

public class VIVOSDKGamePlugin implements IGamePlugin {
    public static final String LOG_TAG = "VIVOSDKGamePlugin";

    public VIVOSDKGamePlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void exitGame(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        // Posted to the UI thread because the manager's exit call opens VivoUnionSDK's exit flow
        // on the current activity.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VIVOSDKManager.getInstance().exitGame();
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        // getMethods also returns inherited public methods, so names such as "toString" match.
        // Parameter types are not compared here.
        Method[] methods = getClass().getMethods();
        boolean isExist = false;

        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object ret = null;

        try {
            // Example: "exitGame" resolves to exitGame(CustomData) and returns null because that
            // method is void. A missing method, wrong signature or exception inside the target is
            // logged, and null is returned.
            Method method = getClass().getMethod(methodName, CustomData.class);
            ret = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        return ret;
    }
}
