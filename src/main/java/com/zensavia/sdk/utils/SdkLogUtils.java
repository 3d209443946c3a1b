/*
 * Thin wrappers over android.util.Log: info lines under a caller's tag, and exceptions under
 * LOG_TAG.
 */
package com.zensavia.sdk.utils;

import android.util.Log;

public class SdkLogUtils {
    public static final String LOG_TAG = "ZensaVia";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(LOG_TAG, "exception", e);
    }
}
