/*
 * Told by DkDefault.startup whether the server accepted startup, or the failure code.
 */
package com.zensavia.sdk.core.listener;

public interface InitListener {
    void onSuccess();

    void onFail(int code, String msg);
}
