// Stand-in for the ZenvoNo account and payment service (a sign-in and billing service, not rebuilt): local accounts, every pay answered unpaid.
package com.zenvono.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvono.pay.api.ActivityCallbacks;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.RoleType;
import com.zenvono.pay.inter.WebRefreshListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

public class ZenvoNoPaySDK implements ActivityCallbacks {
    public static final String TAG = "ZenvoNoPaySDK";
    private static final ZenvoNoPaySDK INSTANCE = new ZenvoNoPaySDK();

    private Context context;
    private ZenvoNoSDKListener listener;
    private boolean debugMode;
    private String openId;
    // Billing answers unpaid unless a test itself calls setPayAnswer(true).
    private boolean payAnswer;

    public static ZenvoNoPaySDK getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether the next payments are answered as paid. */
    public void setPayAnswer(boolean paid) {
        payAnswer = paid;
    }

    public void init(Activity activity, ZenvoNoSDKListener listener) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        listener.onInitSuccess();
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void anfanLogin(Activity activity) {
        openId = UUID.randomUUID().toString();
        listener.onLoginSuccess(openId, UUID.randomUUID().toString());
    }

    public void anfanLogout(Activity activity) {
        openId = null;
        listener.onLogout();
    }

    public void changeAccount(Activity activity) {
        openId = null;
        listener.onChangeUser();
    }

    public void anFanPay(Activity activity, OrderInfo orderInfo, String userInfo) {
        log("pay", orderInfo.getOrderId(), userInfo);
        if (payAnswer) {
            listener.onPaySuccess(orderInfo.getOrderId());
        } else {
            listener.onPayFailure(orderInfo.getOrderId());
        }
    }

    public void setRoleData(Activity activity, RoleType type, String roleId, String roleName, int roleGrade, String serverId, String serverName) {
        log("setRoleData", type, roleId, roleName, roleGrade, serverId, serverName);
    }

    public void realNameRegister(Activity activity) {
        listener.onRealNameRegister(accountState());
    }

    public void preventWallowQuery(Activity activity) {
        listener.onPreventWallowQuery(accountState());
    }

    private String accountState() {
        try {
            return new JSONObject().put("openId", openId == null ? "" : openId).put("isLogin", isLogin()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isLogin() {
        return openId != null;
    }

    // The id is made once and kept on the device.
    public String getOaid() {
        if (context == null)
            return null;
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (!prefs.contains("oaid")) {
            prefs.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("oaid", null);
    }

    // The channel is the app's ZENVONO_CHANNEL meta-data.
    public String getChannelID() {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return String.valueOf(metaData.get("ZENVONO_CHANNEL"));
        } catch (Exception e) {
            return null;
        }
    }

    public void resetPayStatus(Activity activity) {
        log("resetPayStatus");
    }

    public void openPage(Activity activity, String pageName) {
        log("openPage", pageName);
    }

    public void openSDKActivity(Activity activity, int type) {
        log("openSDKActivity", type);
    }

    public void anfanViewUserInfo(Activity activity) {
        log("viewUserInfo", openId);
    }

    public void hideChangeAccount(boolean hide) {
        log("hideChangeAccount", hide);
    }

    public void customEvent(String eventId, int roleLevel) {
        log("customEvent", eventId, roleLevel);
    }

    public void keyAction(String eventId, int eventType) {
        log("keyAction", eventId, eventType);
    }

    public void consumeVirtualCurrency(int consumePrice) {
        log("consumeVirtualCurrency", consumePrice);
    }

    public void setWebRefreshListener(WebRefreshListener listener) {
        log("setWebRefreshListener", listener);
    }

    // Each report, and each lifecycle call below, is written to the log as "name args".
    private static void log(String name, Object... args) {
        Log.i(TAG, name + " " + Arrays.deepToString(args));
    }

    @Override
    public void onStart(Activity activity) {
        log("onStart");
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume");
    }

    @Override
    public void onRestart(Activity activity) {
        log("onRestart");
    }

    @Override
    public void onStop(Activity activity) {
        log("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", newConfig.orientation);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", intent.getAction());
    }
}
