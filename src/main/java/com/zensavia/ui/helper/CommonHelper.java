/*
 * Logs debugging context under the CommonHelper tag, prefixed with the caller's label: either the
 * current thread's name, or the process id and package name.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.os.Process;
import android.util.Log;

public class CommonHelper {
    public static final String LOG_TAG = "CommonHelper";

    public static void printThreadInfo(String tag) {
        Log.i(LOG_TAG, tag + ": thread = " + Thread.currentThread().getName());
    }

    public static void printProcessInfo(Context context, String tag) {
        Log.i(LOG_TAG, tag + ": pid = " + Process.myPid() + " package = " + context.getPackageName());
    }
}
