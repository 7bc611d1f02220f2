/*
 * Drives MainActivity under Robolectric and checks that each game-facing call reaches the pay
 * service and is answered. Results are read back through the JSON messages sent to Unity and the
 * lines the service logs under ZenvoNoPaySDK.TAG. Each test gets a freshly set-up activity in
 * start. unpaid puts the shared pay singleton back to refusing payment, because setPayAnswer(true)
 * would otherwise carry into later tests. Callbacks the service would fire are triggered directly
 * by reading its listener field with reflection, and UnityMessages.last reads the newest message
 * for a given function name.
 */
package com.fendatro.gscqsr.assc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.UnityMessages;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so that initialisation has
        // run before any test calls into it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        // The pay answer lives in the ZenvoNoPaySDK singleton and outlives a single test.
        // Resetting it keeps the setPayAnswer(true) in rechargeIsAnsweredUnpaidUnlessTheTestPays
        // from making a later recharge succeed.
        ZenvoNoPaySDK.getInstance().setPayAnswer(false);
    }

    /** What the pay service stand-in wrote to its log. */
    private static List<String> serviceLog() {
        List<String> lines = new ArrayList<>();
        // Only entries under ZenvoNoPaySDK.TAG are kept, in logging order, so the last element is
        // the most recent service call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ZenvoNoPaySDK.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    private static ZenvoNoSDKListener serviceListener() {
        // Reads the listener the activity registered from the private field named listener. This
        // lets tests fire service callbacks such as onLoginFailure directly.
        return ReflectionHelpers.getField(ZenvoNoPaySDK.getInstance(), "listener");
    }

    @Test
    public void startInitsTheServiceAndReportsIt() throws Exception {
        // Called with an empty argument, the expected init report is code 1 under OnInitResult.
        activity.getInitState("");
        assertEquals(1, UnityMessages.last("OnInitResult").getInt("code"));
    }

    @Test
    public void loginSignsInAndIsQueried() throws Exception {
        activity.login("");
        JSONObject verified = UnityMessages.last("OnVerifySucResult");
        // A non-empty token marks the login as verified. The open id in the same message is later
        // compared with what getUserOpenId answers.
        assertFalse(verified.getString("token").isEmpty());
        activity.getUserIsLogin("");
        assertTrue(UnityMessages.last("OnGetIsLoginResult").getBoolean("isLogin"));
        activity.getUserOpenId("");
        assertEquals(verified.getString("openId"), UnityMessages.last("OnGetOpenIdResult").getString("openId"));

        // Failure and cancel are reported on the same OnLoginResult with distinct codes: -1 for
        // failure and -2 for cancel.
        serviceListener().onLoginFailure("denied");
        assertEquals(-1, UnityMessages.last("OnLoginResult").getInt("code"));
        serviceListener().onLoginCancel();
        assertEquals(-2, UnityMessages.last("OnLoginResult").getInt("code"));
    }

    @Test
    public void rechargeIsAnsweredUnpaidUnlessTheTestPays() throws Exception {
        // The order includes notifyUrl, which is the key left out in
        // rechargeWithAMissingKeySendsNothing.
        String order = "{\"orderId\":\"o-1\",\"payAmount\":\"6\",\"goodName\":\"gem\",\"goodDesc\":\"60 gems\",\"notifyUrl\":\"n\"}";
        activity.recharge(order);
        JSONObject result = UnityMessages.last("OnRechargeResult");
        // With the pay answer still false the recharge is answered -1, and the order id o-1 is
        // echoed back under order.
        assertEquals(-1, result.getInt("code"));
        assertEquals("o-1", result.getString("order"));

        // Switching the answer to paid makes the same order come back with code 0. The listener
        // calls that follow map cancel to -2 and underway to -3.
        ZenvoNoPaySDK.getInstance().setPayAnswer(true);
        activity.recharge(order);
        assertEquals(0, UnityMessages.last("OnRechargeResult").getInt("code"));
        serviceListener().onPayCancel();
        assertEquals(-2, UnityMessages.last("OnRechargeResult").getInt("code"));
        serviceListener().onPayUnderway("o-1");
        assertEquals(-3, UnityMessages.last("OnRechargeResult").getInt("code"));
    }

    @Test
    public void rechargeWithAMissingKeySendsNothing() throws Exception {
        activity.recharge("{\"orderId\":\"o-2\",\"payAmount\":\"6\",\"goodName\":\"gem\",\"goodDesc\":\"d\"}");
        // Without notifyUrl, no OnRechargeResult at all is expected, not even a failure code.
        assertNull(UnityMessages.last("OnRechargeResult"));
    }

    @Test
    public void reportInfoSendsTheRoleType() {
        // Each pair is an input roleType and the RoleType name expected in the log. EnterGame
        // differs from enterGame only in case and is expected to come out as CREATE_ROLE.
        String[][] cases = {{"createRole", "CREATE_ROLE"}, {"enterGame", "ENTER_GAME"},
                {"roleLevelUp", "ROLE_LEVELUP"}, {"EnterGame", "CREATE_ROLE"}};
        for (String[] c : cases) {
            activity.reportInfo("{\"roleType\":\"" + c[0] + "\",\"roleId\":\"r1\",\"roleName\":\"Li\","
                    + "\"roleLevel\":\"12\",\"zoneId\":\"z1\",\"zoneName\":\"S1\"}");
            List<String> log = serviceLog();
            // Only the newest log line is checked, so each loop pass sees the entry written by its
            // own reportInfo call.
            assertEquals("setRoleData [" + c[1] + ", r1, Li, 12, z1, S1]", log.get(log.size() - 1));
        }
    }

    @Test
    public void logoutAndExitLogOut() throws Exception {
        activity.logout("");
        assertEquals("logout", UnityMessages.last("OnLogOutResult").getString("desc"));
        // Counting messages before exit lets the next assertions prove that exit sends exactly one
        // message and that it is an OnLogOutResult.
        int sent = UnityMessages.all().size();
        activity.exit("");
        assertEquals(sent + 1, UnityMessages.all().size());
        // all() holds raw JSON strings. The one at index sent is the first message exit produced,
        // and its funName names the Unity callback.
        assertEquals("OnLogOutResult", new JSONObject(UnityMessages.all().get(sent)).getString("funName"));
    }

    @Test
    public void changeAccountIsReported() throws Exception {
        activity.changeAccount("");
        assertEquals("change account", UnityMessages.last("OnChangeAccountResult").getString("desc"));
    }

    @Test
    public void accountCentreAndRealNameReachTheService() throws Exception {
        activity.login("");
        // The open id from login is the value that the account centre log line and the real-name
        // and anti-addiction results are all expected to contain.
        String openId = UnityMessages.last("OnVerifySucResult").getString("openId");
        activity.showAccountCenter("");
        assertTrue(serviceLog().contains("viewUserInfo [" + openId + "]"));
        activity.realNameRegister("");
        assertTrue(UnityMessages.last("OnRealNameRegisterResult").getString("result").contains(openId));
        // preventWallowQuery is called on ZenvoNoSDK directly with the activity, and its result
        // still reaches Unity as OnPrevWallowQueryResult.
        ZenvoNoSDK.preventWallowQuery(activity);
        assertTrue(UnityMessages.last("OnPrevWallowQueryResult").getString("result").contains(openId));
    }

    @Test
    public void eventReportsReachTheServiceAndNonNumbersAreDropped() {
        // actValue is the string "3" for the custom event and the number 2 for the key action, and
        // both are expected in the log as plain numbers.
        activity.submitCustomKeyAction("{\"action\":\"open_shop\",\"actValue\":\"3\"}");
        activity.submitKeyAction("{\"action\":\"tutorial\",\"actValue\":2}");
        activity.consumeVirCurrency("120");
        // The inputs "two" and 12.5 are not whole numbers and are expected to be dropped, which
        // the counts of 1 below confirm.
        activity.submitKeyAction("{\"action\":\"bad\",\"actValue\":\"two\"}");
        activity.consumeVirCurrency("12.5");
        List<String> log = serviceLog();
        assertTrue(log.contains("customEvent [open_shop, 3]"));
        assertTrue(log.contains("keyAction [tutorial, 2]"));
        assertTrue(log.contains("consumeVirtualCurrency [120]"));
        // Exactly one keyAction line and one consumeVirtualCurrency line means the rejected calls
        // never reached the service.
        assertEquals(1, log.stream().filter(l -> l.startsWith("keyAction")).count());
        assertEquals(1, log.stream().filter(l -> l.startsWith("consumeVirtualCurrency")).count());
    }

    @Test
    public void queriesAnswerVersionChannelAndDeviceIds() throws Exception {
        activity.getSDKVersion("");
        assertEquals("5.7.9", UnityMessages.last("OnGetSdkVersionResult").getString("sdkVersion"));
        activity.getChannelId("");
        assertEquals("10001", UnityMessages.last("OnGetChannelIdResult").getString("channelId"));
        // The ids come back joined by '|', which must be escaped because split takes a regular
        // expression. The expected fields are 0, the OAID from ZenvoNoSDK, then unknown twice.
        String[] ids = activity.getMiit_mdidInfo("").split("\\|");
        assertEquals("0", ids[0]);
        assertEquals(ZenvoNoSDK.getOaid(), ids[1]);
        assertEquals("unknown", ids[2]);
        assertEquals("unknown", ids[3]);
    }

    @Test
    public void lifecycleReachesTheServiceCallbacks() {
        Bundle state = new Bundle();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // One chain takes the activity through save, a landscape configuration change, a new
        // intent with action push, a full pause-stop-restart cycle, restore and resume, so every
        // forwarded lifecycle callback fires at least once.
        controller.saveInstanceState(state).configurationChange(landscape).newIntent(new Intent("push"))
                .pause().stop().restart().start().restoreInstanceState(state).resume();
        // -1 is Activity.RESULT_OK and 0 in the grant results is
        // PackageManager.PERMISSION_GRANTED; both appear as plain numbers in the expected log
        // text.
        activity.onActivityResult(7, -1, null);
        activity.onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        // Joining the list into one string lets each expected call be found as a substring,
        // wherever it falls.
        String log = serviceLog().toString();
        // ORIENTATION_LANDSCAPE is 2, hence onConfigurationChanged [2]. The onActivityResult entry
        // lists only request and result codes.
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onSaveInstanceState", "onRestoreInstanceState", "onConfigurationChanged [2]",
                "onNewIntent [push]", "onActivityResult [7, -1]", "onRequestPermissionsResult [9, [p], [0]]"}) {
            // The expected call doubles as the assertion message, so a failure names the callback
            // that never reached the service.
            assertTrue(call, log.contains(call));
        }
    }
}
