/*
 * Supplies the OAID DkDefault.startup sends; unset sends empty text.
 */
package com.zensavia.sdk.core.callback;

public interface OaidInfoCallback {
    String getOaid();
}
