package com.zenvono.pay.entity;

/**
 * One order as the game hands it to ZenvoNoSDK.pay; payAmount stays the text the game sent.
 */
public class OrderInfo {
    private String orderId;
    private String payAmount;
    private String goodName;
    private String goodDesc;

    public OrderInfo(String orderId, String payAmount, String goodName, String goodDesc) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.goodName = goodName;
        this.goodDesc = goodDesc;
    }

    public String getOrderId() {
        return orderId;
    }
}
