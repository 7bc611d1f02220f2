package com.rennotix.pay.entity;

/**
 * The order type of SDKPlugin's callers; SDKPlugin.pay hands it on to ZenvoNoSDK.pay as it is.
 */
public class OrderInfo extends com.zenvono.pay.entity.OrderInfo {

    public OrderInfo(String orderId, String payAmount, String goodName, String goodDesc) {
        super(orderId, payAmount, goodName, goodDesc);
    }
}
