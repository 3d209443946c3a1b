/*
 * Immutable value holder for one order. The constructor sets five final fields once, and getters
 * read them back. Nothing is validated, so null or malformed values pass through unchanged.
 */
package com.zensavia.vivosdk;

import com.zensavia.sdk.core.model.param.PayParams;

/**
 * An order as the ZensaVia server created it, with the game's pay params; price is in fen.
 */
public class OrderBean {
    private final String orderId;
    /**
     * VivoSign sends orderId to VIVO as extInfo and cpOrderNo as cpOrderNumber.
     */
    private final String cpOrderNo;
    private final String notifyUrl;
    /**
     * Kept as the given string and passed on as orderAmount; it is not parsed here.
     */
    private final String price;
    private final PayParams payParams;

    public OrderBean(String orderId, String cpOrderNo, String notifyUrl, String price, PayParams payParams) {
        this.orderId = orderId;
        this.cpOrderNo = cpOrderNo;
        this.notifyUrl = notifyUrl;
        this.price = price;
        this.payParams = payParams;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPrice() {
        return price;
    }

    public PayParams getPayParams() {
        return payParams;
    }
}
