/*
 * Routes game requests to the ZenvoNo SDK and sends the SDK's answers back as JSON strings through
 * callbackUnityInterface. Requests arrive as string arguments, often JSON. Most requests are
 * posted to the UI thread with runOnUiThread before the SDK is called. Asynchronous outcomes
 * (login, payment, logout, account switch, real-name and anti-addiction checks) come back through
 * the one listener that init registers during onCreate. Quick queries (openId, login state, SDK
 * version, channel id) are answered inside the same posted runnable. The initialisation state and
 * the device identifiers are kept in fields, and every activity lifecycle event is forwarded to
 * the SDK's activity callbacks after the base class has handled it.
 */
package com.fendatro.gscqsr.assc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.RoleType;
import com.fendatro.api.SdkBaseInterface;
import com.fendatro.sdk.GameSdkPlug;

import org.json.JSONObject;

/**
 * Bridges the ZenvoNo SDK to the game side. Each SDK result is wrapped in a JSON object whose
 * "funName" names the receiving handler, and is passed to callbackUnityInterface as a string.
 */
public class MainActivity extends GameSdkPlug implements SdkBaseInterface {
    /**
     * Only two values are used: -1 before the SDK answers, after onInitFailure, or when sdkInit
     * throws; 1 after onInitSuccess. getInitState sends it unchanged as "code".
     */
    private int initSuc = -1;
    /**
     * Cached result of setmdidInfo in the form level|oaid|vaid|aaid. It stays null until a
     * String.format succeeds, and getMiit_mdidInfo replaces a remaining null with "unknown".
     */
    private String deviceInfo = null;
    /**
     * Overwritten with ZenvoNoSDK.getOaid() on every setmdidInfo call, so it never keeps a stale
     * identifier across calls unless that call throws.
     */
    private String oaid = "";
    /**
     * vaid and aaid are written only by setmdidInfo, which turns a null or empty value into
     * "unknown"; no shown code assigns them anything else.
     */
    private String vaid = "";
    private String aaid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forced to -1 before initialising, so getInitState reports -1 until the listener's
        // onInitSuccess runs.
        initSuc = -1;
        // 执行sdk初始化
        init("init");
    }

    // @(Start)-Sdk Base Interface
    // ----------------------------------------------------------------------------------------------------
    // sdk初始化
    @Override
    public void init(String json) {
        showLog("init......");
        try {
            // The json argument is ignored. This single listener receives every later SDK event,
            // not only the init result, so login, payment, logout and account results all reach
            // the game through the callbacks defined here. If sdkInit itself throws, the exception
            // is printed and initSuc stays -1.
            ZenvoNoSDK.sdkInit(MainActivity.this, new ZenvoNoSDKListener() {
                @Override
                public void onInitSuccess() {
                    // No message is sent to the game here; the game learns the result only by
                    // calling getInitState.
                    initSuc = 1;
                }

                @Override
                public void onInitFailure(String msg) {
                    initSuc = -1;
                }

                @Override
                public void onLoginSuccess(String openId, String token) {
                    // Refreshes deviceInfo from the SDK's current oaid before the game is told
                    // about the login; the empty argument is ignored. A successful login goes to
                    // OnVerifySucResult, while OnLoginResult carries only failures (-1) and
                    // cancels (-2).
                    setmdidInfo("");
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("openId", openId);
                        userJson.put("token", token);
                        userJson.put("funName", "OnVerifySucResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 登录失败,参数msg为sdk返回的失败信息
                 */
                @Override
                public void onLoginFailure(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        // Login failure uses code -1 and forwards the SDK's message under
                        // "errorMsg"; a cancel uses -2 and has no message.
                        userJson.put("code", -1);
                        userJson.put("errorMsg", msg);
                        userJson.put("desc", "login failure");
                        userJson.put("funName", "OnLoginResult");
                        callbackUnityInterface(userJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 取消登录
                 */
                @Override
                public void onLoginCancel() {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("code", -2);
                        userJson.put("desc", "login cancel");
                        userJson.put("funName", "OnLoginResult");
                        callbackUnityInterface(userJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 切换帐号回调
                 */
                @Override
                public void onChangeUser() {
                    try {
                        JSONObject userJson = new JSONObject();
                        // Only a description and the handler name are sent; the game must query
                        // openId or login state itself after the switch.
                        userJson.put("desc", "change account");
                        userJson.put("funName", "OnChangeAccountResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 退出帐号回调
                 */
                @Override
                public void onLogout() {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("desc", "logout");
                        userJson.put("funName", "OnLogOutResult");
                        callbackUnityInterface(userJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 防沉迷查询回调
                 */
                @Override
                public void onPreventWallowQuery(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        // The SDK's message is passed through unparsed under "result"; the same is
                        // done for the real-name result below.
                        userJson.put("result", msg);
                        userJson.put("desc", "prevent wallow query!!!");
                        userJson.put("funName", "OnPrevWallowQueryResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 实名认证结果回调
                 */
                @Override
                public void onRealNameRegister(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("result", msg);
                        userJson.put("desc", "real name register");
                        userJson.put("funName", "OnRealNameRegisterResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 支付成功,参数msg为sdk返回的回调信息
                 */
                @Override
                public void onPaySuccess(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        // All four payment outcomes share OnRechargeResult, so the game tells them
                        // apart by code: 0 success, -1 failure, -2 cancel, -3 still in progress.
                        // Success and failure carry the SDK message under "order".
                        userJson.put("code", 0);
                        userJson.put("order", msg);
                        userJson.put("desc", "recharge succ result");
                        userJson.put("funName", "OnRechargeResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 支付失败,参数msg为sdk返回的回调信息
                 */
                @Override
                public void onPayFailure(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("code", -1);
                        userJson.put("order", msg);
                        userJson.put("desc", "recharge failure result");
                        userJson.put("funName", "OnRechargeResult");
                        callbackUnityInterface(userJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 取消支付
                 */
                @Override
                public void onPayCancel() {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("code", -2);
                        userJson.put("desc", "recharge cancel result");
                        userJson.put("funName", "OnRechargeResult");
                        callbackUnityInterface(userJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * 支付正在进行中,参数msg为sdk返回的回调信息
                 */
                @Override
                public void onPayUnderway(String msg) {
                    try {
                        JSONObject userJson = new JSONObject();
                        userJson.put("code", -3);
                        // Unlike success and failure, the in-progress message is stored under
                        // "result" rather than "order".
                        userJson.put("result", msg);
                        userJson.put("desc", "pay underway");
                        userJson.put("funName", "OnRechargeResult");
                        callbackUnityInterface(userJson.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from sdkInit ends up here; no listener event follows, so initSuc stays
            // -1.
            e.printStackTrace();
        }
    }

    // 生成设备信息，格式为 level|oaid|vaid|aaid，三项全部未知时level为-1
    public void setmdidInfo(String json) {
        try {
            // Level starts at "0" and becomes "-1" only when all three identifiers end up
            // "unknown". For example, getOaid returning "abc" with vaid and aaid empty gives
            // "0|abc|unknown|unknown".
            String level = "0";
            oaid = ZenvoNoSDK.getOaid();
            // Both null and empty are treated as unknown, so a missing oaid and an empty one
            // produce the same output.
            if (oaid == null || oaid.equals("")) oaid = "unknown";
            if (vaid == null || vaid.equals("")) vaid = "unknown";
            if (aaid == null || aaid.equals("")) aaid = "unknown";
            // Because vaid and aaid are already "unknown" in the shown code, the level here
            // effectively depends on whether getOaid returned a usable value: an empty oaid gives
            // "-1|unknown|unknown|unknown".
            if (oaid.equals("unknown") && vaid.equals("unknown") && aaid.equals("unknown")) {
                level = "-1";
            }
            // If anything before this throws, the empty catch below leaves deviceInfo at its
            // previous value, which is null on the first call.
            deviceInfo = String.format("%s|%s|%s|%s", level, oaid, vaid, aaid);
        } catch (Exception e) {
        }
    }

    @Override
    public String getMiit_mdidInfo(String json) {
        // Recomputes the identifiers on every call instead of relying on the value cached at
        // login.
        setmdidInfo("");
        // Covers a first-call exception in setmdidInfo; "unknown" is then cached and returned
        // until a later setmdidInfo succeeds.
        if (deviceInfo == null) deviceInfo = "unknown";
        return deviceInfo;
    }

    public void isExistMiit(String json) {
        // Only writes a warning to the log; nothing is returned or sent to the game.
        Log.w("ydlmsdk", "isExistMiit......");
    }

    // sdk初始化后，是否成功
    public void getInitState(String json) {
        showLog("getInitState......");
        try {
            JSONObject userJson = new JSONObject();
            // A call made before the SDK answers also reports -1, the same code as a failed
            // initialisation.
            userJson.put("code", initSuc);
            userJson.put("funName", "OnInitResult");
            callbackUnityInterface(userJson.toString());
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    // sdk登录
    @Override
    public void login(String json) {
        showLog("login......");
        // The SDK call runs later on the UI thread; its outcome reaches the game only through the
        // listener's login callbacks, not through this method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    ZenvoNoSDK.login(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 支付下单
    @Override
    public void recharge(final String jsonData) {
        showLog("recharge......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects a JSON object with string fields orderId, payAmount, goodName,
                    // goodDesc and notifyUrl, for example
                    // {"orderId":"A1","payAmount":"6","goodName":"Gems","goodDesc":"60
                    // gems","notifyUrl":"..."}.
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String orderId = jsonObject.getString("orderId");
                    String payAmount = jsonObject.getString("payAmount");
                    String goodName = jsonObject.getString("goodName");
                    String goodDesc = jsonObject.getString("goodDesc");
                    String notifyUrl = jsonObject.getString("notifyUrl");
                    // payAmount is handed to OrderInfo as the string it was read as, not converted
                    // to a number; notifyUrl goes to pay separately.
                    OrderInfo orderInfo = new OrderInfo(orderId, payAmount, goodName, goodDesc);
                    ZenvoNoSDK.pay(MainActivity.this, orderInfo, notifyUrl);
                } catch (Exception e) {
                    // A missing key or malformed JSON lands here before pay is called, so no
                    // OnRechargeResult is sent for that order.
                    e.printStackTrace();
                }
            }
        });
    }

    // 里程碑事件上报
    @Override
    public void reportInfo(final String jsonData) {
        showLog("reportInfo......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String roleType = jsonObject.getString("roleType");
                    // Any roleType other than the three known strings, including a misspelling,
                    // falls back to CREATE_ROLE because of this initial value.
                    RoleType _roleType = RoleType.CREATE_ROLE;
                    if (roleType.equals("createRole")) {
                        _roleType = RoleType.CREATE_ROLE;
                    } else if (roleType.equals("enterGame")) {
                        _roleType = RoleType.ENTER_GAME;
                    } else if (roleType.equals("roleLevelUp")) {
                        _roleType = RoleType.ROLE_LEVELUP;
                    }
                    showLog("===roleType === " + roleType + ", _roleType" + _roleType);
                    String roleId = jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    // roleLevel is read as an int, while every other role field is read as a
                    // string; a missing field stops the report in the catch below.
                    int roleLevel = jsonObject.getInt("roleLevel");
                    String zoneId = jsonObject.getString("zoneId");
                    String zoneName = jsonObject.getString("zoneName");
                    ZenvoNoSDK.setRoleData(MainActivity.this, _roleType, roleId, roleName,
                            roleLevel, zoneId, zoneName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 注销
    @Override
    public void logout(String json) {
        showLog("logout......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The outcome comes back through the listener's onLogout as OnLogOutResult.
                    ZenvoNoSDK.logout(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 绑定账号，无需处理
    @Override
    public void bindAccount(String account) {
    }

    // 切换账号
    @Override
    public void changeAccount(String msg) {
        showLog("changeAccount......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back through the listener's onChangeUser as
                // OnChangeAccountResult.
                ZenvoNoSDK.changeAccount(MainActivity.this);
            }
        });

    }

    // 退出游戏，执行注销
    @Override
    public void exit(final String msg) {
        showLog("exit......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // logout posts its own runnable, so the SDK logout runs one more UI-thread
                    // turn after this one; the activity itself is not finished here.
                    logout(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 游戏服务器数据交互，无需处理
    @Override
    public void gameServer(String data) {
    }
    // -----------------------------------------------------------------------------------------------------
    // @(End)-Sdk Base Interface

    // @(Start)-Sdk Extend Interface
    // ----------------------------------------------------------------------------------------------------
    // 显示用户中心
    public void showAccountCenter(String data) {
        showLog("showAccountCenter......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK's user-info screen; nothing is sent back to the game from this
                // method.
                ZenvoNoSDK.viewUserInfo(MainActivity.this);
            }
        });

    }

    // 实名认证
    public void realNameRegister(String data) {
        showLog("realNameRegister......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result arrives through the listener's onRealNameRegister as
                // OnRealNameRegisterResult.
                ZenvoNoSDK.realNameRegister(MainActivity.this);
            }
        });
    }

    // 自定义行为数据上报
    public void submitCustomKeyAction(final String jsonData) {
        showLog("submitCustomKeyAction......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Expects {"action": string, "actValue": int}, for example
                    // {"action":"tutorial","actValue":1}; a missing key or non-integer value ends
                    // in the catch.
                    ZenvoNoSDK.customEvent(jsonObject.getString("action"), jsonObject.getInt("actValue"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 关键行为数据上报
    public void submitKeyAction(final String jsonData) {
        showLog("submitKeyAction......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Takes the same JSON shape as submitCustomKeyAction but reports through
                    // keyAction instead of customEvent.
                    ZenvoNoSDK.keyAction(jsonObject.getString("action"), jsonObject.getInt("actValue"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 上报虚拟货币消耗
    public void consumeVirCurrency(final String consumeNums) {
        showLog("consumeVirCurrency......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument is a plain decimal string, not JSON: "150" reports 150, while
                    // "1.5" or "abc" throws NumberFormatException and nothing is reported.
                    ZenvoNoSDK.consumeVirtualCurrency(Integer.parseInt(consumeNums));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取玩家openid
    public void getUserOpenId(String data) {
        showLog("getUserOpenId......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userJson = new JSONObject();
                    String openId = ZenvoNoSDK.getOpenId();
                    // A null or empty openId, for example before login, is sent as "unknown" so
                    // the field is always a non-empty string.
                    userJson.put("openId", ((openId == null || openId.equals("")) ? "unknown" : openId));
                    userJson.put("funName", "OnGetOpenIdResult");
                    callbackUnityInterface(userJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 是否登录
    public void getUserIsLogin(String data) {
        showLog("getUserIsLogin......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userJson = new JSONObject();
                    // The SDK's login state is put into the JSON as returned.
                    userJson.put("isLogin", ZenvoNoSDK.isLogin());
                    userJson.put("funName", "OnGetIsLoginResult");
                    callbackUnityInterface(userJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取sdk的版本
    public void getSDKVersion(String data) {
        showLog("getSDKVersion......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userJson = new JSONObject();
                    userJson.put("sdkVersion", ZenvoNoSDK.getSDKVersion());
                    userJson.put("funName", "OnGetSdkVersionResult");
                    callbackUnityInterface(userJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取渠道id
    public void getChannelId(String data) {
        showLog("getChannelId......");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userJson = new JSONObject();
                    // Sent under OnGetChannelIdResult.
                    userJson.put("channelId", ZenvoNoSDK.getChannelID());
                    userJson.put("funName", "OnGetChannelIdResult");
                    callbackUnityInterface(userJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // ----------------------------------------------------------------------------------------------------
    // @(End)-Sdk Extend Interface


    @Override
    protected void onStart() {
        // Each lifecycle override below calls the base class first and then forwards the same
        // event and arguments to the SDK's activity callbacks.
        super.onStart();
        ZenvoNoSDK.getActivityCallbacks().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZenvoNoSDK.getActivityCallbacks().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZenvoNoSDK.getActivityCallbacks().onResume(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ZenvoNoSDK.getActivityCallbacks().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZenvoNoSDK.getActivityCallbacks().onStop(this);
    }

    @Override
    public void finish() {
        // Only the base class is called; the SDK receives the teardown through onDestroy instead.
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZenvoNoSDK.getActivityCallbacks().onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK receives the same bundle after the base class has written to it, so any state it
        // stores is saved alongside the activity's.
        ZenvoNoSDK.getActivityCallbacks().onSaveInstanceState(this, outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the base class restores its state, with the same bundle that
        // onSaveInstanceState filled.
        ZenvoNoSDK.getActivityCallbacks().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZenvoNoSDK.getActivityCallbacks().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the SDK starts reach it only through this forwarding, as the base
        // class is given them first.
        ZenvoNoSDK.getActivityCallbacks().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded with the original request code, so the SDK can match
        // them to its own requests.
        ZenvoNoSDK.getActivityCallbacks().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is passed on to the SDK after the base
        // class sees it.
        ZenvoNoSDK.getActivityCallbacks().onNewIntent(this, intent);
    }
}
