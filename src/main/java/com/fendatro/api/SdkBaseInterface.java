/*
 * Declares nine SDK operations: init, login, account change, recharge, game server, data report,
 * exit, account binding and logout. Each takes one String argument and returns nothing, so any
 * result has to come back through some other channel.
 */
package com.fendatro.api;

public interface SdkBaseInterface {
    /**
     * 初始化SDK
     * @param activitys
     */
    public void init(String activitys);

    /**
     *
     * 打开登录
     *
     */
    public void login(String params);

    /**
     *
     * 切换账号
     *
     */
    public void changeAccount(String activitys);

    /**
     *
     * 支付接入
     *
     */
    public void recharge(String payMessage);

    /**
     *
     * 打开游戏服
     *
     */
    public void gameServer(String params);

    /**
     *
     * 上报数据
     *
     */
    public void reportInfo(String infoMsg);

    /**
     *
     * 退出
     *
     */
    public void exit(String params);

    /**
     *
     * 绑定账户
     *
     */
    public void bindAccount(String activitys);

    /**
     * 登出SDK
     */
    public void logout(String params);

}
