/*
 * Receives whether the server's /role request for the role succeeded.
 */
package com.zensavia.sdk.core.listener;

public interface SubmitRoleInfoListener {
    void onSuccess();

    void onFail(int code, String msg);
}
