// Stand-in for VIVO's union SDK (stubs/): only what this project calls.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
