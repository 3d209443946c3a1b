package com.zensavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class SdkHandlerUtils {
    /**
     * Queues the task on the main looper, also when called from the UI thread itself.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
