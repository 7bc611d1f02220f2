package com.rennotix.pay.inter;

/**
 * The results that SDKPlugin relays to a game that calls it directly.
 */
public interface SDKPluginListener {
    void onInitSuccess();

    void onInitFailure(String message);

    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String message);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onPaySuccess(String message);

    void onPayFailure(String message);

    void onPayCancel();
}
