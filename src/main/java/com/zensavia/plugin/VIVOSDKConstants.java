/*
 * Holds the plugin's mutable static settings, which VIVOSDKManager.checkConstants overwrites from
 * the developer info before VivoUnionSDK starts. paramsToString logs them for a given tag.
 */
package com.zensavia.plugin;

import android.util.Log;

public class VIVOSDKConstants {
    public static String SDK_NAME_VIVO = "vivosdk";
    public static int CODE_ERROR_EXCEPTION = -2012;
    public static String VIVOSDK_APP_ID = "";
    public static String VIVOSDK_APP_KEY = "";
    /**
     * True only when the developer info gives exactly "1" for this setting.
     */
    public static boolean VIVOSDK_DEBUG = false;

    public static void paramsToString(String tag) {
        // the app key is a secret and is only shown masked
        String maskedAppKey = (VIVOSDK_APP_KEY == null || VIVOSDK_APP_KEY.isEmpty()) ? "" : "***";
        Log.i(tag, "params: VIVOSDK_APP_ID = " + VIVOSDK_APP_ID + " VIVOSDK_APP_KEY = " + maskedAppKey + " VIVOSDK_DEBUG = " + VIVOSDK_DEBUG);
    }
}
