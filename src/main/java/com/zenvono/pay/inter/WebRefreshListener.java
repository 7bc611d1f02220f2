package com.zenvono.pay.inter;

/**
 * Handed to the SDK through ZenvoNoSDK.setWebRefreshListener.
 */
public interface WebRefreshListener {
}
