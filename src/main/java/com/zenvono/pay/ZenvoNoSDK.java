/*
 * Static facade that forwards login, payment, reporting and other calls by reflection to a proxy
 * entry object. The proxy is the getInstance result of the first of two named classes that can be
 * found. While no proxy exists, the facade runs in plugin mode: it loads the SDK through Small
 * first and builds the proxy only after setup completes. Every forwarding call returns null while
 * there is no proxy, so getOpenId, isLogin and getChannelID fall back to defaults, and the debug
 * flag is cached locally until it is synced after init.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenvono.pay.api.ActivityCallbacks;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.inter.RoleType;
import com.zenvono.pay.inter.WebRefreshListener;

import net.wequick.small.Small;
import net.wequick.small.UpgradeManager;
import net.wequick.small.a.a.b;
import net.wequick.small.a.a_2;

public class ZenvoNoSDK {
    // TAG
    private static String TAG = ZenvoNoSDK.class.getSimpleName();

    // SDK 是不是需要重启
    public static boolean isRestartApp;

    // Debug模式
    private static boolean isDebugMode;

    // 代理的SDK入口对象
    private static Object sProxyInstance;

    // 插件SDK的Activity回调
    private static ActivityCallbacksImpl sActivityCallbacks = new ActivityCallbacksImpl(null);

    // 反射调用目标方法
    private static Object callProxyMethod(String methodName) {
        return callProxyMethod(methodName, new Class[]{}, new Object[]{});
    }

    // 反射调用目标方法
    private static Object callProxyMethod(String methodName, Class[] argTypes, Object[] argValues) {
        // 入口对象是Null不做处理
        if (sProxyInstance == null)
            return null;
        // Callers cast the returned Object directly, so a proxy method must return the type the
        // caller expects, such as String for getOaid or Boolean for isLogin.
        return Reflect.invokeMethod(sProxyInstance, methodName, argTypes, argValues);
    }

    // 反射方法设置代理对象
    private static void setUpProxyInstance() {
        // Returns early once a proxy exists; until then each call repeats the class lookup, which
        // lets sdkInit try again after plugin setup.
        if (sProxyInstance != null)
            return;
        synchronized (ZenvoNoSDK.class) {
            // 先试试FusionSDK类是否能找到
            Class fusionClass = Reflect.classFrom("com.zenvono.pay.FusionSDK");
            // FusionSDK is preferred; ZenvoNoPaySDK is tried only when FusionSDK cannot be found.
            if (fusionClass == null) {
                // 再试试AnFengPaySDK类是否能找到
                fusionClass = Reflect.classFrom("com.zenvono.pay.ZenvoNoPaySDK");
            }
            sProxyInstance = Reflect.invokeStaticMethod(fusionClass, "getInstance", new Class[]{}, new Object[]{});
            // 获取ActivityCallbacks对象
            if (sProxyInstance instanceof ActivityCallbacks){
                ActivityCallbacks activityCallbacks = (ActivityCallbacks) sProxyInstance;
                sActivityCallbacks.setProxy(activityCallbacks);
            }else{
                Object o = Reflect.invokeMethod(sProxyInstance, "getActivityCallbacks", new Class[]{}, new Object[]{});
                sActivityCallbacks.setProxy((ActivityCallbacks) o);
            }
        }
    }

    /**
     * 是否使用插件方式接入
     */
    private static boolean isEnablePlugin() {
        // This has the side effect of building the proxy, so the first call to init or sdkInit
        // performs the lookup.
        setUpProxyInstance();
        // 找不到代理SDK入口对象时使用插件方式
        return sProxyInstance == null ;
    }

    /**
     * 获取Debug模式
     */
    public static boolean isDebugMode(){
        // A non-null value from the proxy overwrites the cached flag; with no proxy, the last
        // value given to setDebugMode is returned.
        Object debug = callProxyIsDebugMode();
        if(debug != null){
            isDebugMode = (boolean) debug;
        }
        return isDebugMode;
    }

    /**
     * 设置Debug模式
     */
    public static void setDebugMode(boolean debug){
        // Cached first so the value is kept when there is no proxy yet; sdkInit calls
        // callProxySetDebugMode after init to push it to the proxy.
        isDebugMode = debug;
        callProxySetDebugMode();
    }

    /**
     * 反射方法设置Debug模式
     */
    private static void callProxySetDebugMode(){
        callProxyMethod("setDebugMode", new Class[]{boolean.class}, new Object[]{isDebugMode});
    }

    /**
     * 反射方法获取Debug模式
     */
    private static Object callProxyIsDebugMode(){
        return callProxyMethod("isDebugMode");
    }

    /**
     * SDK初始化
     */
    private static void _sdkInit(Activity activity, ZenvoNoSDKListener listener) {
        // The proxy's init takes (Activity, ZenvoNoSDKListener) in this order.
        Object[] argValues = {activity, listener};
        Class[] argTypes = {Activity.class, ZenvoNoSDKListener.class};
        callProxyMethod("init", argTypes, argValues);
    }

    /**
     * SDK预初始化
     */
    public static void init(Application application) {
        b.a(application);
        // 是插件的渠道才去执行初始化
        if(!isEnablePlugin()){
            return;
        }
        // 调用PreSetUp预加载Small sdk
        Small.setLoadFromAssets(true);
        // The full Small.setUp runs here with no listener only when a_2.a(application) is false;
        // in either case the plugin path of sdkInit calls setUp again with a completion listener.
        Small.preSetUp(application);

        if (a_2.a(application)){
            Log.d("AF_SDK","Current process is main process:" + a_2.a(application)) ;
        } else {
            Small.setUp(application,null);
            Log.d("AF_SDK","Current process is main process:" + a_2.a(application)) ;
        }
    }

    /**
     * SDK正式初始化 无需重启游戏
     */
    public static void sdkInit(Activity activity, ZenvoNoSDKListener listener) {
        sdkInit(activity,false,listener);
    }

    /**
     * SDK正式初始化，可指定是否重启
     */
    public static void sdkInit(final Activity activity, boolean needRestart, final ZenvoNoSDKListener listener) {
        // Stored before either branch, so the flag is set even when the proxy is used directly.
        isRestartApp = needRestart;
        if (!isEnablePlugin()) {
            // Direct mode: the proxy already exists, so init and the debug sync run at once on the
            // caller's thread.
            _sdkInit(activity, listener);
            // 同步Debug模式
            callProxySetDebugMode();
            return;
        }
        // Plugin mode runs its steps in order: UpgradeManager's a call finishes, then Small.setUp
        // runs, and only in setUp's completion callback do the proxy lookup, init and debug sync
        // happen, because forwarding before the proxy exists does nothing.
        new UpgradeManager(activity).a(new UpgradeManager.b() {
            @Override
            public void onFinish() {
                Small.setUp(activity, new Small.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // 构造代理SDK入口对象
                        setUpProxyInstance();
                        // 调用代理SDK初始化
                        _sdkInit(activity,listener);
                        // 同步Debug模式
                        callProxySetDebugMode();
                    }
                });
            }
        });
    }

    /**
     * 登录
     */
    public static void login(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        // The proxy's method names differ from these public ones; for example, login forwards to
        // anfanLogin and logout to anfanLogout.
        callProxyMethod("anfanLogin", argTypes, argValues);
    }


    /**
     * 退出登录
     */
    public static void logout(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("anfanLogout", argTypes, argValues);
    }

    /**
     * 支付
     */
    public static void pay(Activity activity, OrderInfo orderInfo, String userInfo) {
        Object[] argValues = {activity, orderInfo, userInfo};
        Class[] argTypes = {Activity.class, OrderInfo.class, String.class};
        // The order and types in the two arrays must match the proxy's anFanPay(Activity,
        // OrderInfo, String).
        callProxyMethod("anFanPay", argTypes, argValues);
    }

    /**
     * 上报角色信息
     *
     * @param type                接口类型
     * @param roleId              角色的ID
     * @param roleName            角色名称
     * @param roleGrade           角色的等级
     * @param serverId            服务器的ID
     * @param serverName          服务器名称
     */
    public static void setRoleData(Activity activity, RoleType type, String roleId, String roleName, int roleGrade, String serverId, String serverName) {
        // setRoleData is forwarded twice with the same data: first in the six-argument form
        // without the RoleType, then in the seven-argument form with it.
        Object[] _argValues = {activity, roleId, roleName, roleGrade, serverId, serverName};
        Class[] _argTypes = {Activity.class, String.class, String.class, int.class, String.class, String.class};
        callProxyMethod("setRoleData", _argTypes, _argValues);

        Object[] argValues = {activity, type, roleId, roleName, roleGrade, serverId, serverName};
        Class[] argTypes = {Activity.class, RoleType.class, String.class, String.class, int.class, String.class, String.class};
        callProxyMethod("setRoleData", argTypes, argValues);
    }

    /**
     * 切换账号
     */
    public static void changeAccount(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("changeAccount", argTypes, argValues);
    }

    /**
     * 打开页面
     */
    public static void openPage(Activity activity, String pageName) {
        Object[] argValues = {activity, pageName};
        Class[] argTypes = {Activity.class, String.class};
        callProxyMethod("openPage", argTypes, argValues);
    }


    /**
     * 获取Oaid
     */
    public static String getOaid() {
        // Unlike getOpenId and getChannelID, this returns null when there is no proxy.
        return (String) callProxyMethod("getOaid");
    }

    /**
     * 获取Activity回调
     */
    public static ActivityCallbacksImpl getActivityCallbacks() {
        return sActivityCallbacks;
    }

    /**
     * 实名制登记
     */
    public static void realNameRegister(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("realNameRegister", argTypes, argValues);
    }

    /**
     * 防沉迷查询
     */
    public static void preventWallowQuery(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("preventWallowQuery", argTypes, argValues);
    }

    /**
     * 获取OpenId
     */
    public static String getOpenId() {
        String openId = (String) callProxyMethod("getOpenId");
        // A null result becomes an empty string.
        return openId != null ? openId : "";
    }

    /**
     * 重置app支付状态
     */
    public static void resetPayStatus(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("resetPayStatus", argTypes, argValues);
    }

    /**
     * 自定义事件上报
     */
    public static void customEvent(String eventId, int roleLevel) {
        callProxyMethod("customEvent", new Class[]{String.class, int.class}, new Object[]{eventId, roleLevel});
    }

    /**
     * 关键点上报
     */
    public static void keyAction(String eventId, int eventType) {
        callProxyMethod("keyAction", new Class[]{String.class, int.class}, new Object[]{eventId, eventType});
    }

    /**
     * 虚拟币使用上报接口
     */
    public static void consumeVirtualCurrency(int consumePrice) {
        callProxyMethod("consumeVirtualCurrency", new Class[]{int.class}, new Object[]{consumePrice});
    }

    /**
     * 查看用户信息
     */
    public static void viewUserInfo(Activity activity) {
        Object[] argValues = {activity};
        Class[] argTypes = {Activity.class};
        callProxyMethod("anfanViewUserInfo", argTypes, argValues);
    }

    /**
     * 切换账号按钮显示和隐藏
     */
    public static void hideChangeAccount(boolean hide) {
        Object[] argValues = {hide};
        Class[] argTypes = {boolean.class};
        callProxyMethod("hideChangeAccount", argTypes, argValues);
    }

    /**
     * 当前用户是否已经登录状态
     *
     * @return true 已经登录 false 未登录
     */
    public static boolean isLogin() {
        Boolean result = (Boolean) callProxyMethod("isLogin");
        // A null result, as happens with no proxy, counts as not logged in.
        return result != null ? result : false;
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelID() {
        String result = (String) callProxyMethod("getChannelID");
        return result != null ? result : "";
    }

    /**
     * 打开SDK页面
     */
    public static void openSDKActivity(Activity activity, int type) {
        callProxyMethod("openSDKActivity", new Class[]{Activity.class, int.class}, new Object[]{activity, type});
    }

    /**
     * 设置页面刷新回调接口
     */
    public static void setWebRefreshListener(WebRefreshListener listener) {
        callProxyMethod("setWebRefreshListener", new Class[]{WebRefreshListener.class}, new Object[]{listener});
    }

    /**
     * 获取SDK版本信息
     */
    public static String getSDKVersion() {
        // A constant read from this class rather than the proxy, so it is available before init.
        return "5.7.9";
    }
}
