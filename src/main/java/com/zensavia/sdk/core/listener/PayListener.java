/*
 * Pay outcomes; DkDefault reports success only for server cpstatus "2".
 */
package com.zensavia.sdk.core.listener;

public interface PayListener {
    void onSuccess();

    void onFail(int code, String msg);

    void onCancel();
}
