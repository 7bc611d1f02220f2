/*
 * Calls SDKPlugin the way a game would and prints what comes back. The sequence is init with the
 * Application, then sdkInit on an activity with a listener that prints every callback, then login,
 * a payment, role data, the login state and open id, and logout. The order of init, sdkInit and
 * login matches the one SDKPluginTest asserts on.
 */
package com.rennotix.pay;

import android.app.Activity;

import com.rennotix.pay.entity.OrderInfo;
import com.rennotix.pay.inter.SDKPluginListener;
import com.zenvono.pay.inter.RoleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game calling SDKPlugin directly; prints each callback and what each call gives back.
 * Run: mvn -q test -Dtest=SDKPluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class SDKPluginExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init takes the Application, while every later call takes the activity built above.
        SDKPlugin.init(RuntimeEnvironment.getApplication());
        SDKPlugin.sdkInit(activity, new SDKPluginListener() {
            public void onInitSuccess() { System.out.println("onInitSuccess"); }
            public void onInitFailure(String message) { System.out.println("onInitFailure " + message); }
            public void onLoginSuccess(String openId, String token) { System.out.println("onLoginSuccess " + openId + " " + token); }
            public void onLoginFailure(String message) { System.out.println("onLoginFailure " + message); }
            public void onLoginCancel() { System.out.println("onLoginCancel"); }
            public void onChangeUser() { System.out.println("onChangeUser"); }
            public void onLogout() { System.out.println("onLogout"); }
            public void onPaySuccess(String message) { System.out.println("onPaySuccess " + message); }
            public void onPayFailure(String message) { System.out.println("onPayFailure " + message); }
            public void onPayCancel() { System.out.println("onPayCancel"); }
        });
        SDKPlugin.login(activity);
        // Unless the pay answer has been set to paid, SDKPluginTest expects this to come back
        // through onPayFailure carrying the order id.
        SDKPlugin.pay(activity, new OrderInfo("order-1", "6", "gem", "60 gems"), "pay-token");
        // The role level 12 is passed as an int, while the other role fields are strings.
        SDKPlugin.setRoleData(activity, RoleType.ENTER_GAME, "role-1", "Li", 12, "1", "S1");
        System.out.println("isLogin " + SDKPlugin.isLogin());
        System.out.println("getOpenId " + SDKPlugin.getOpenId());
        SDKPlugin.logout(activity);
        // Printed again after logout, so the output shows isLogin going from true to false.
        System.out.println("isLogin " + SDKPlugin.isLogin());
    }
}
