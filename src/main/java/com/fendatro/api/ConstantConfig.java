/*
 * Holds string constants only: two name a callback receiver object and function, and the rest name
 * result events for init, SDK exit, login, logout, recharge, data report, verification, game
 * server, account change and account binding.
 */
package com.fendatro.api;

public class ConstantConfig {
    /**
     * These are compile-time constants, so javac copies their values into every class that reads
     * them; after changing one, recompile all users.
     */
    public static final String CALLBACK_UNITYOBJECT = "GameApp";
    public static final String CALLBACK_UNITYFUNCTION = "OnExternCall";

    /// 初始化回调
    public static final String CALLBACK_ONINITRESULT = "OnInitResult";
    //退出SDK回调
    public static final String CALLBACK_ONEXITSDKRESULT = "OnExitSdkResult";
    //登录回调
    public static final String CALLBACK_ONLOGINRESULT = "OnLoginResult";
    //登出回调
    public static final String CALLBACK_ONLOGOUTRESULT = "OnLogOutResult";
    //支付回调
    public static final String CALLBACK_ONRECHARGERESULT = "OnRechargeResult";
    //上报数据
    public static final String CALLBACK_ONREPORTRESULT = "OnReportDataResult";
    //验证回调
    public static final String CALLBACK_ONVERIFYSUCRESULT = "OnVerifySucResult";
    //游戏服回调
    public static final String CALLBACK_ONGAMESERVERRESULT = "OnGameServerResult";
    //切换账户回调
    public static final String CALLBACK_ONCHANGEACCOUNTRESULT = "OnChangeAccountResult";
    //绑定账户
    public static final String CALLBACK_ONBINDACCOUNTRESULT = "OnBindAccountResult";

}
