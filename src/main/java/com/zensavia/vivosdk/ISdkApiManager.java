/*
 * Contract a channel manager fulfils: two application-lifecycle hooks, then init, login with a
 * result callback for the channel's auth code, logout, role submission, payment and exit.
 */
package com.zensavia.vivosdk;

import android.app.Application;
import android.content.Context;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

/**
 * What a channel's manager does for its plug-ins and application hooks.
 */
public interface ISdkApiManager {
    void initAppAttachBaseContext(Context context);

    void initAppCreate(Application application);

    void init();

    void login();

    void channelLoginVerifyResult(Object authCode);

    void logout();

    void submitRoleInfo(RoleInfoParams paramsObject);

    void pay(CustomData payInfo);

    void exitGame();
}
