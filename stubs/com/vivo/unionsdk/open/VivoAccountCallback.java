// Stand-in for VIVO's union SDK (stubs/): only what this project calls.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int logoutType);

    void onVivoAccountLoginCancel();
}
