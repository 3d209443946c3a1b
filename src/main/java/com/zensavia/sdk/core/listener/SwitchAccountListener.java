/*
 * Receives the first login success after Sdk.switchAccount, in place of LoginListener.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.model.result.UserInfo;

public interface SwitchAccountListener {
    void onSuccess(UserInfo userInfo);
}
