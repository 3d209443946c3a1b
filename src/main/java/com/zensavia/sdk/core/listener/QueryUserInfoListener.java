/*
 * Receives the player data /user/info returns, or its failure code.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.model.result.UserInfo;

public interface QueryUserInfoListener {
    void onSuccess(UserInfo userInfo);

    void onFail(int code, String msg);
}
