/*
 * Passes the host's two startup hooks, attach-base-context and create, through the
 * DkApplicationProxy callbacks to the shared VIVOSDKManager. Each call is logged with the object
 * it received.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zensavia.sdk.core.callback.DkApplicationProxy;

public class VIVOSDKAppProxy implements DkApplicationProxy {
    public static final String LOG_TAG = "VIVOSDKAppProxy";

    @Override
    public void onAppAttachBaseContext(Context context) {
        Log.i(LOG_TAG, "onAppAttachBaseContext：" + context);
        VIVOSDKManager.getInstance().initAppAttachBaseContext(context);
    }

    @Override
    public void onAppCreate(Application application) {
        Log.i(LOG_TAG, "onAppCreate：" + application);
        // The manager loads the developer settings and starts VivoUnionSDK at this point; the
        // attach step above only logs.
        VIVOSDKManager.getInstance().initAppCreate(application);
    }
}
