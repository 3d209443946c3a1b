package com.zensavia.vivosdk;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.zensavia.plugin.VIVOSDKConstants;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds VIVO's pay info for an order, signed with the app key: the MD5 of the non-empty fields
 * as k=v in key order joined by '&amp;', then '&amp;' and the MD5 of the key.
 */
public class VivoSign {
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean) throws Exception {
        TreeMap<String, String> fields = new TreeMap<String, String>();
        fields.put("appId", VIVOSDKConstants.VIVOSDK_APP_ID);
        fields.put("cpOrderNumber", orderBean.getCpOrderNo());
        fields.put("extInfo", orderBean.getOrderId());
        fields.put("notifyUrl", orderBean.getNotifyUrl());
        fields.put("orderAmount", orderBean.getPrice());
        fields.put("productName", orderBean.getPayParams().getProductName());
        fields.put("productDesc", orderBean.getPayParams().getProductDesc());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null && !field.getValue().isEmpty()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        text.append(md5(VIVOSDKConstants.VIVOSDK_APP_KEY));
        return new VivoPayInfo(fields, openId, md5(text.toString()));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
