package com.zenvono.pay.inter;

/**
 * Every result of the SDK: init, login, account, pay, anti-addiction and real name.
 */
public interface ZenvoNoSDKListener {
    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(String openId, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onPaySuccess(String msg);

    void onPayFailure(String msg);

    void onPayCancel();

    void onPayUnderway(String msg);

    void onPreventWallowQuery(String msg);

    void onRealNameRegister(String msg);
}
