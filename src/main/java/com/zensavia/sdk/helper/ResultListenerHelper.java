package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * Tells the game's listeners, and the channel's DkResultCallback, how a job ended. A listener the
 * game has not set is skipped.
 */
public class ResultListenerHelper {
    public static final String LOG_TAG = "ResultListenerHelper";

    private static Sdk sdk() {
        return Sdk.getInstance();
    }

    private static DkResultCallback channel() {
        DkResultCallback callback = sdk().getDkResultCallback();
        return callback != null ? callback : new DkResultCallback();
    }

    public static void initSuccess() {
        SdkLogUtils.i(LOG_TAG, "initSuccess");
        if (sdk().getInitListener() != null) {
            sdk().getInitListener().onSuccess();
        }
    }

    public static void initFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "initFail " + code + " " + msg);
        if (sdk().getInitListener() != null) {
            sdk().getInitListener().onFail(code, msg);
        }
    }

    /**
     * After switchAccount, the success goes to the SwitchAccountListener instead.
     */
    public static void loginSuccess(UserInfo userInfo) {
        SdkLogUtils.i(LOG_TAG, "loginSuccess " + userInfo.getUid());
        if (sdk().isSwitchingAccount()) {
            sdk().setSwitchingAccount(false);
            if (sdk().getSwitchAccountListener() != null) {
                sdk().getSwitchAccountListener().onSuccess(userInfo);
            }
        } else if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onSuccess(userInfo);
        }
        channel().loginSuccess(userInfo);
    }

    public static void loginFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "loginFail " + code + " " + msg);
        if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onFail(code, msg);
        }
        channel().loginFail(code, msg);
    }

    public static void loginCancel() {
        SdkLogUtils.i(LOG_TAG, "loginCancel");
        if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onCancel();
        }
        channel().loginCancel();
    }

    public static void logoutSuccess() {
        SdkLogUtils.i(LOG_TAG, "logoutSuccess");
        if (sdk().getLogoutListener() != null) {
            sdk().getLogoutListener().onSuccess();
        }
    }

    public static void paySuccess() {
        SdkLogUtils.i(LOG_TAG, "paySuccess");
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onSuccess();
        }
    }

    public static void payFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "payFail " + code + " " + msg);
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onFail(code, msg);
        }
    }

    public static void payCancel() {
        SdkLogUtils.i(LOG_TAG, "payCancel");
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onCancel();
        }
    }

    public static void submitRoleInfoSuccess() {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfoSuccess");
        if (sdk().getSubmitRoleInfoListener() != null) {
            sdk().getSubmitRoleInfoListener().onSuccess();
        }
    }

    public static void submitRoleInfoFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfoFail " + code + " " + msg);
        if (sdk().getSubmitRoleInfoListener() != null) {
            sdk().getSubmitRoleInfoListener().onFail(code, msg);
        }
    }

    public static void queryUserInfoSuccess(UserInfo userInfo) {
        SdkLogUtils.i(LOG_TAG, "queryUserInfoSuccess " + userInfo.getUid());
        if (sdk().getQueryUserInfoListener() != null) {
            sdk().getQueryUserInfoListener().onSuccess(userInfo);
        }
    }

    public static void queryUserInfoFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "queryUserInfoFail " + code + " " + msg);
        if (sdk().getQueryUserInfoListener() != null) {
            sdk().getQueryUserInfoListener().onFail(code, msg);
        }
    }

    public static void bindingMobileSuccess(boolean isBinding) {
        SdkLogUtils.i(LOG_TAG, "bindingMobileSuccess " + isBinding);
        if (sdk().getBindingMobileListener() != null) {
            sdk().getBindingMobileListener().onSuccess(isBinding);
        }
    }

    public static void bindingMobileFail(int code, String msg) {
        SdkLogUtils.i(LOG_TAG, "bindingMobileFail " + code + " " + msg);
        if (sdk().getBindingMobileListener() != null) {
            sdk().getBindingMobileListener().onFail(code, msg);
        }
    }

    public static void extendMethod(CustomData paramsObject) {
        channel().extendMethod(paramsObject);
    }
}
