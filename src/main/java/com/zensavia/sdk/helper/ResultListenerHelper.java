/*
 * Turns each job outcome into calls on the listeners held by Sdk, read at call time. Login results
 * and extendMethod data also go to the channel's DkResultCallback. Only login routing keeps state:
 * it reads and clears Sdk's switchingAccount flag.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * Tells the game's listeners, and the channel's DkResultCallback, how a job ended. A listener the
 * game has not set is skipped.
 */
public class ResultListenerHelper {
    private static Sdk sdk() {
        return Sdk.getInstance();
    }

    /**
     * Falls back to a new no-op DkResultCallback, so the channel calls below need no null check.
     */
    private static DkResultCallback channel() {
        DkResultCallback callback = sdk().getDkResultCallback();
        return callback != null ? callback : new DkResultCallback();
    }

    public static void initSuccess() {
        if (sdk().getInitListener() != null) {
            sdk().getInitListener().onSuccess();
        }
    }

    public static void initFail(int code, String msg) {
        if (sdk().getInitListener() != null) {
            sdk().getInitListener().onFail(code, msg);
        }
    }

    /**
     * After switchAccount, the success goes to the SwitchAccountListener instead.
     */
    public static void loginSuccess(UserInfo userInfo) {
        // The flag is cleared before any listener runs, so only this one success is routed as a
        // switch.
        if (sdk().isSwitchingAccount()) {
            sdk().setSwitchingAccount(false);
            if (sdk().getSwitchAccountListener() != null) {
                sdk().getSwitchAccountListener().onSuccess(userInfo);
            }
        } else if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onSuccess(userInfo);
        }
        // The channel hears every success, whether or not an account switch was in progress.
        channel().loginSuccess(userInfo);
    }

    /**
     * Failures and cancels leave switchingAccount as it is, so the next success after them still
     * goes to the SwitchAccountListener.
     */
    public static void loginFail(int code, String msg) {
        if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onFail(code, msg);
        }
        channel().loginFail(code, msg);
    }

    public static void loginCancel() {
        if (sdk().getLoginListener() != null) {
            sdk().getLoginListener().onCancel();
        }
        channel().loginCancel();
    }

    public static void logoutSuccess() {
        if (sdk().getLogoutListener() != null) {
            sdk().getLogoutListener().onSuccess();
        }
    }

    /**
     * Pay results reach only the game's PayListener; DkDefault tells the channel an order's status
     * through extendMethod instead.
     */
    public static void paySuccess() {
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onSuccess();
        }
    }

    public static void payFail(int code, String msg) {
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onFail(code, msg);
        }
    }

    public static void payCancel() {
        if (sdk().getPayListener() != null) {
            sdk().getPayListener().onCancel();
        }
    }

    public static void submitRoleInfoSuccess() {
        if (sdk().getSubmitRoleInfoListener() != null) {
            sdk().getSubmitRoleInfoListener().onSuccess();
        }
    }

    public static void submitRoleInfoFail(int code, String msg) {
        if (sdk().getSubmitRoleInfoListener() != null) {
            sdk().getSubmitRoleInfoListener().onFail(code, msg);
        }
    }

    public static void queryUserInfoSuccess(UserInfo userInfo) {
        if (sdk().getQueryUserInfoListener() != null) {
            sdk().getQueryUserInfoListener().onSuccess(userInfo);
        }
    }

    public static void queryUserInfoFail(int code, String msg) {
        if (sdk().getQueryUserInfoListener() != null) {
            sdk().getQueryUserInfoListener().onFail(code, msg);
        }
    }

    public static void bindingMobileSuccess(boolean isBinding) {
        if (sdk().getBindingMobileListener() != null) {
            sdk().getBindingMobileListener().onSuccess(isBinding);
        }
    }

    public static void bindingMobileFail(int code, String msg) {
        if (sdk().getBindingMobileListener() != null) {
            sdk().getBindingMobileListener().onFail(code, msg);
        }
    }

    /**
     * Goes to the channel alone; no game listener receives it.
     */
    public static void extendMethod(CustomData paramsObject) {
        channel().extendMethod(paramsObject);
    }
}
