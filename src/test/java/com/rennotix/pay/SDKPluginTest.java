/*
 * Drives the service through SDKPlugin with a Recorder as listener and checks two things. It
 * checks which callbacks are relayed to the game and in what order, and which calls reach
 * ZenvoNoPaySDK, read from its log lines under ZenvoNoPaySDK.TAG. Query methods are checked
 * against fixed values: channel 10001 and version 5.7.9.
 */
package com.rennotix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rennotix.pay.entity.OrderInfo;
import com.rennotix.pay.inter.SDKPluginListener;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.inter.RoleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKPluginTest {

    /** Records each relayed callback as "name args". */
    static class Recorder implements SDKPluginListener {
        /**
         * Calls are kept in arrival order. A login records only the open id, so the expected list
         * can be built from getOpenId.
         */
        final List<String> calls = new ArrayList<>();
        public void onInitSuccess() { calls.add("initSuccess"); }
        public void onInitFailure(String m) { calls.add("initFailure " + m); }
        public void onLoginSuccess(String id, String token) { calls.add("login " + id); }
        public void onLoginFailure(String m) { calls.add("loginFailure " + m); }
        public void onLoginCancel() { calls.add("loginCancel"); }
        public void onChangeUser() { calls.add("changeUser"); }
        public void onLogout() { calls.add("logout"); }
        public void onPaySuccess(String m) { calls.add("paySuccess " + m); }
        public void onPayFailure(String m) { calls.add("payFailure " + m); }
        public void onPayCancel() { calls.add("payCancel"); }
    }

    @Test
    public void aGameDrivesTheServiceThroughSDKPlugin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        SDKPlugin.init(RuntimeEnvironment.getApplication());
        SDKPlugin.sdkInit(activity, recorder);
        SDKPlugin.login(activity);
        assertTrue(SDKPlugin.isLogin());
        String openId = SDKPlugin.getOpenId();
        SDKPlugin.pay(activity, new OrderInfo("o-9", "30", "card", "month card"), "token");
        SDKPlugin.changeAccount(activity);
        SDKPlugin.logout(activity);
        assertFalse(SDKPlugin.isLogin());
        // Pay is relayed as payFailure with the order id o-9 because the pay answer was never set
        // to paid. changeAccount relays onChangeUser, and logout relays onLogout.
        assertEquals(List.of("initSuccess", "login " + openId, "payFailure o-9", "changeUser", "logout"), recorder.calls);

        SDKPlugin.setDebugMode(true);
        assertTrue(SDKPlugin.isDebugMode());
        assertEquals("10001", SDKPlugin.getChannelID());
        assertEquals("5.7.9", SDKPlugin.getSDKVersion());
        assertNotNull(SDKPlugin.getOaid());
        // Each call from here to onStart is checked only by its log line below, not by a callback.
        SDKPlugin.setRoleData(activity, RoleType.ROLE_LEVELUP, "r", "n", 3, "a", "s");
        SDKPlugin.customEvent("e", 1);
        SDKPlugin.keyAction("k", 2);
        SDKPlugin.consumeVirtualCurrency(5);
        SDKPlugin.openPage(activity, "bind");
        SDKPlugin.openSDKActivity(activity, 1);
        SDKPlugin.viewUserInfo(activity);
        SDKPlugin.hideChangeAccount(true);
        SDKPlugin.resetPayStatus(activity);
        // Lifecycle callbacks from getActivityCallbacks also reach the service and are logged by
        // name, here onStart.
        SDKPlugin.getActivityCallbacks().onStart(activity);
        // Log messages are joined with newlines so each expected call can be found as a substring.
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ZenvoNoPaySDK.TAG)) {
            log += item.msg + "\n";
        }
        for (String call : new String[]{"setRoleData [ROLE_LEVELUP, r, n, 3, a, s]", "customEvent [e, 1]",
                "keyAction [k, 2]", "consumeVirtualCurrency [5]", "openPage [bind]", "openSDKActivity [1]",
                "viewUserInfo", "hideChangeAccount [true]", "resetPayStatus", "onStart"}) {
            assertTrue(call, log.contains(call));
        }
        // Real-name and anti-addiction results are not relayed to the game's listener.
        SDKPlugin.realNameRegister(activity);
        SDKPlugin.preventWallowQuery(activity);
        // Five is the count already reached after logout.
        assertEquals(5, recorder.calls.size());
    }
}
