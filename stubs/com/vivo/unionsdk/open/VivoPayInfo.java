// Stand-in for VIVO's union SDK (stubs/): only what this project calls.
package com.vivo.unionsdk.open;

import java.util.Map;

/**
 * A signed payment request: the order's fields (appId, cpOrderNumber, orderAmount, notifyUrl, ...),
 * the payer's openid and the signature.
 */
public class VivoPayInfo {
    private final Map<String, String> fields;
    private final String openId;
    private final String signature;

    public VivoPayInfo(Map<String, String> fields, String openId, String signature) {
        this.fields = fields;
        this.openId = openId;
        this.signature = signature;
    }

    public String get(String field) {
        return fields.get(field);
    }
}
