package com.zensavia.sdk.constant;

public class SdkConstants {
    /**
     * When true, Sdk.init invokes the type-0 startup itself; otherwise the channel plug-in does.
     */
    public static boolean SDK_DIRECT_STARTUP = false;

    public static final int PLUGIN_TYPE_DEFAULT = 0;
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_GAME = 3;
}
