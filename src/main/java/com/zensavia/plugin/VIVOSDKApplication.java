/*
 * An Application subclass that feeds VIVOSDKManager the same two startup steps as the proxy. Each
 * step runs after the platform's own super call, so the context is attached or the app created
 * before the manager runs.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class VIVOSDKApplication extends Application {
    public static final String LOG_TAG = "VIVOSDKApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "onCreate application");
        VIVOSDKManager.getInstance().initAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(LOG_TAG, "attachBaseContext application");
        VIVOSDKManager.getInstance().initAppAttachBaseContext(base);
    }
}
