/*
 * Receives the isBindingMobile answer, whether the mobile is bound, or its failure.
 */
package com.zensavia.sdk.core.listener;

public interface BindingMobileListener {
    void onSuccess(boolean isBinding);

    void onFail(int code, String msg);
}
