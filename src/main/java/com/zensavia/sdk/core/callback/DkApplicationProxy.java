package com.zensavia.sdk.core.callback;

import android.app.Application;
import android.content.Context;

/**
 * A channel's application hooks, named in the developer info and created by Sdk.
 */
public interface DkApplicationProxy {
    void onAppAttachBaseContext(Context context);

    void onAppCreate(Application application);
}
