package com.zensavia.sdk.core.callback;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * The channel's view of the SDK's results; a channel overrides what it acts on.
 */
public class DkResultCallback {
    public void loginSuccess(UserInfo userInfo) {
    }

    public void loginFail(int errorCode, String errMsg) {
    }

    public void loginCancel() {
    }

    public void extendMethod(CustomData paramsObject) {
    }
}
