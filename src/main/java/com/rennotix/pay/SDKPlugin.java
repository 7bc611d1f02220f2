package com.rennotix.pay;

import android.app.Activity;
import android.app.Application;

import com.zenvono.pay.ActivityCallbacksImpl;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.RoleType;
import com.rennotix.pay.entity.OrderInfo;
import com.rennotix.pay.inter.SDKPluginListener;

/**
 * <p>    <b>注意：</b>该类中方法都需要在主线程中调用
 * </p>
 */
public class SDKPlugin {

    /**
     * 初始化SDK
     *
     * @param application Application
     */

    public static void init(Application application) {
        // Application-level setup, kept separate from sdkInit, which needs an Activity and a
        // listener; this method registers no callbacks.
        ZenvoNoSDK.init(application);
    }

    /**
     * 初始化SDK
     *
     * @param context            当前Activity
     * @param allowCheckEmulator true-允许检测模拟器, false-不允许检测模拟器,如果监测到是模拟器将回调错误信息，终止后续流程
     * @param listener           SDKListener
     */
    public static void sdkInit(final Activity context, final boolean allowCheckEmulator, final SDKPluginListener listener) {

        // Each ZenvoNoSDK callback is relayed one-to-one to the caller's listener with its
        // arguments unchanged. Every sdkInit call builds its own bridge around the listener it was
        // given. A null listener throws NullPointerException on the first callback.
        ZenvoNoSDK.sdkInit(context, allowCheckEmulator, new ZenvoNoSDKListener() {


            @Override
            public void onInitSuccess() {
                listener.onInitSuccess();
            }

            @Override
            public void onInitFailure(String message) {
                listener.onInitFailure(message);
            }

            @Override
            public void onLoginSuccess(String openId, String token) {
                listener.onLoginSuccess(openId, token);
            }

            @Override
            public void onLoginFailure(String message) {
                listener.onLoginFailure(message);
            }

            @Override
            public void onLoginCancel() {
                listener.onLoginCancel();
            }

            @Override
            public void onChangeUser() {
                listener.onChangeUser();
            }

            @Override
            public void onLogout() {
                listener.onLogout();
            }

            @Override
            public void onPaySuccess(String message) {
                listener.onPaySuccess(message);
            }

            @Override
            public void onPayFailure(String message) {
                listener.onPayFailure(message);
            }

            @Override
            public void onPayCancel() {
                listener.onPayCancel();
            }

            // These three results are not relayed, so callers of preventWallowQuery and
            // realNameRegister get no result through the listener passed to sdkInit.
            @Override
            public void onPayUnderway(String s) {

            }

            @Override
            public void onPreventWallowQuery(String s) {

            }

            @Override
            public void onRealNameRegister(String s) {

            }
        });
    }

    /**
     * Shorthand that always passes false, so the emulator check never runs and an emulator does
     * not end the flow.
     */
    public static void sdkInit(final Activity context, final SDKPluginListener listener) {
        sdkInit(context, false, listener);
    }

    /**
     * 登录接口
     *
     * @param activity 当前Activity
     */
    public static void login(Activity activity) {
        ZenvoNoSDK.login(activity);
    }

    /**
     * 登出接口
     *
     * @param activity 当前Activity
     */
    public static void logout(Activity activity) {
        ZenvoNoSDK.logout(activity);
    }

    /**
     * 支付接口
     *
     * @param activity  当前Activity
     * @param orderInfo 订单信息
     * @param payToken  接收支付回调码
     */
    public static void pay(Activity activity, OrderInfo orderInfo, String payToken) {
        // orderInfo and payToken go through untouched; the outcome arrives through the pay
        // callbacks of the sdkInit listener, not as a return value.
        ZenvoNoSDK.pay(activity, orderInfo, payToken);
    }

    /**
     * 设置用户数据,用于sdk做数据统计使用，请准确传递角色数据
     *
     * @param roleType   角色数据类型 {@link RoleType}
     * @param userId     用户游戏内角色ID
     * @param userName   用户游戏内角色名
     * @param userLevel  用户等级
     * @param gameArea   游戏区号
     * @param gameServer 游戏区服
     */
    public static void setRoleData(Activity activity, RoleType roleType, String userId, String userName, int userLevel, String gameArea, String gameServer) {
        // No argument is checked here; userLevel and the strings reach ZenvoNoSDK as given, so the
        // statistics reflect exactly what the caller passes.
        ZenvoNoSDK.setRoleData(activity, roleType, userId, userName, userLevel, gameArea, gameServer);
    }

    /**
     * 获取Application生命周期管理
     */
    public static ActivityCallbacksImpl getActivityCallbacks() {
        // Returns whatever ZenvoNoSDK returns, without wrapping it.
        return ZenvoNoSDK.getActivityCallbacks();
    }

    /**
     * 实名认证
     *
     * @param activity 当前Activity
     */
    public static void realNameRegister(Activity activity) {
        ZenvoNoSDK.realNameRegister(activity);
    }

    /**
     * 防沉迷查询
     *
     * @param activity 当前Activity
     */
    public static void preventWallowQuery(Activity activity) {
        ZenvoNoSDK.preventWallowQuery(activity);
    }

    /**
     * 获取OpenId
     *
     * @return openId
     */
    public static String getOpenId() {
        return ZenvoNoSDK.getOpenId();
    }

    /**
     * 重置支付状态
     */
    public static void resetPayStatus(Activity activity) {
        ZenvoNoSDK.resetPayStatus(activity);
    }

    /**
     * 切换登录
     *
     * @param activity 当前Activity
     */
    public static void changeAccount(Activity activity) {
        ZenvoNoSDK.changeAccount(activity);
    }

    /**
     * 打开SDK二次机密弹窗页面
     *
     * @param activity 当前Activity
     * @param page     打开的页面名
     */
    public static void openPage(Activity activity, String page) {
        ZenvoNoSDK.openPage(activity, page);
    }

    /**
     * 获取oaid标识
     */
    public static String getOaid() {
        return ZenvoNoSDK.getOaid();
    }

    /**
     * 好游汇用户中心
     *
     * @param activity 当前Activity
     */
    public static void viewUserInfo(Activity activity) {
        ZenvoNoSDK.viewUserInfo(activity);
    }

    /**
     * 隐藏切换账号
     *
     * @param hide true-隐藏 false-显示
     */
    public static void hideChangeAccount(boolean hide) {
        ZenvoNoSDK.hideChangeAccount(hide);
    }

    /**
     * 是否已登录
     *
     * @return 是否已登录
     */
    public static boolean isLogin() {
        return ZenvoNoSDK.isLogin();
    }

    /**
     * SDK版本
     *
     * @return sdk版本
     */
    public static String getSDKVersion() {
        return ZenvoNoSDK.getSDKVersion();
    }

    /**
     * SDK渠道
     *
     * @return 渠道标记
     */
    public static String getChannelID() {
        return ZenvoNoSDK.getChannelID();
    }

    /**
     * 打开SDK的Activity
     * 0-客服界面
     * 1-公告界面
     * 2-兑换码界面
     *
     * @param activity 当前Activity
     * @param type     界面类型
     */
    public static void openSDKActivity(Activity activity, int type) {
        // type is not range-checked here; values other than the 0, 1 and 2 listed above are passed
        // through as is.
        ZenvoNoSDK.openSDKActivity(activity, type);
    }

    /**
     * 是否是调试模式
     *
     * @return 是否是调试模式
     */
    public static boolean isDebugMode() {
        return ZenvoNoSDK.isDebugMode();
    }

    /**
     * 打开调试模式
     *
     * @param isDebugMode 是否开启调试模式
     */
    public static void setDebugMode(boolean isDebugMode) {
        ZenvoNoSDK.setDebugMode(isDebugMode);
    }

    /**
     * 自定义事件
     *
     * @param eventName 事件名称
     * @param level     用户等级，如果设置为0，将不传递用户等级
     */
    public static void customEvent(String eventName, int level) {
        ZenvoNoSDK.customEvent(eventName, level);
    }

    /**
     * 关键流程事件
     *
     * @param keyAction 关键事件名称
     * @param roleLevel 角色等级，如果设置为0，将不传递角色等级
     */
    public static void keyAction(String keyAction, int roleLevel) {
        ZenvoNoSDK.keyAction(keyAction, roleLevel);
    }

    /**
     * 消费虚拟币
     *
     * @param count 消费虚拟币数量
     */
    public static void consumeVirtualCurrency(int count) {
        ZenvoNoSDK.consumeVirtualCurrency(count);
    }

}
