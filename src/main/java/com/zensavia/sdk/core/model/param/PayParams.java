/*
 * Order description the game fills and passes to Sdk.pay under payParams.
 * DkDefault.channelPayOrder sends cpOrderId, productId, productName and price to the server, but
 * not productDesc. No field is checked: unset strings stay null and price stays 0.
 */
package com.zensavia.sdk.core.model.param;

/**
 * What the game sells; price is in fen.
 */
public class PayParams {
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Sent to the server unchanged as an int, with no decimal part.
     */
    private int price;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
