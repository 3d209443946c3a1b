/*
 * Called by ResultListenerHelper.logoutSuccess; the interface has no failure callback.
 */
package com.zensavia.sdk.core.listener;

public interface LogoutListener {
    void onSuccess();
}
