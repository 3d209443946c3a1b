/*
 * Supplies the device id DkDefault.startup sends; unset sends empty text.
 */
package com.zensavia.sdk.core.callback;

public interface DeviceIdCallback {
    String getDeviceId();
}
