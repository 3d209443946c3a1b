// Stand-in for VIVO's union SDK (stubs/): only what this project calls.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int statusCode, OrderResultInfo orderResultInfo);
}
