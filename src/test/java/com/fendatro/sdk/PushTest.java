/*
 * Exercises the push bridge of MainActivity under Robolectric. It covers commands sent with JSON
 * arguments, the state the push client keeps in the mipush_client shared preferences, the
 * notifications it clears, and push events delivered as broadcasts to PushMessageReceiver.ACTION.
 * Results reach Unity as messages read back by funName, and last idles the main looper before
 * reading so anything posted there has been delivered. Argument JSON is written with single quotes
 * and made valid by j. Registration is expected to need READ_PHONE_STATE; without it the call
 * opens GameSdkPlug to request the permission.
 */
package com.fendatro.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fendatro.UnityMessages;
import com.fendatro.gscqsr.assc.MainActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity game() {
        // Each test builds its own activity, set up through resume, before issuing push commands.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String j(String s) {
        // Swaps every single quote for a double quote, so argument JSON can sit inside Java
        // strings without escapes. A single quote inside a value would be swapped too.
        return s.replace('\'', '"');
    }

    private static JSONObject last(String funName) throws Exception {
        // Idling the main looper first runs queued tasks, including broadcast delivery, so a
        // result posted asynchronously is present before the newest message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return UnityMessages.last(funName);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
    }

    private void push(String type, Intent extras) {
        // Setting the package keeps the broadcast inside this app. The type extra chooses which
        // receiver callback handles the remaining extras.
        app.sendBroadcast(extras.setAction(PushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("type", type));
    }

    @Test
    public void registerGivesRegIdUntilUnregistered() throws Exception {
        // Granting READ_PHONE_STATE up front lets registerPush go ahead instead of opening
        // GameSdkPlug, as missingPermissionIsRequested shows.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        MainActivity game = game();
        game.registerPush(j("{'appId':'1','appkey':'k'}"));
        JSONObject result = last("OnCommandResult");
        String regId = game.getRegId();
        assertNotNull(regId);
        assertEquals("registerPush", result.getString("command"));
        // The reg id returned by getRegId must equal the first argument of the registerPush
        // command result.
        assertEquals(regId, result.getJSONArray("arguments").getString(0));
        game.getRegId("");
        assertEquals(regId, last("OnGetPushRegIdResult").getString("regId"));
        game.unregisterPush("");
        // After unregisterPush the id is cleared and getRegId returns null.
        assertNull(game.getRegId());
    }

    @Test
    public void aliasesAndTopicsAreListed() throws Exception {
        MainActivity game = game();
        // a1 and a2 are set and a1 is removed, so only a2 remains. Likewise t1 and t2 are
        // subscribed and t2 is removed, leaving t1.
        game.setAlias(j("{'aliasName':'a1','categoryValue':'-1'}"));
        game.setAlias(j("{'aliasName':'a2','categoryValue':'-1'}"));
        game.unsetAlias(j("{'aliasName':'a1','categoryValue':'-1'}"));
        game.subscribe(j("{'topicName':'t1','categoryValue':'-1'}"));
        game.subscribe(j("{'topicName':'t2','categoryValue':'-1'}"));
        game.unsubscribe(j("{'topicName':'t2','categoryValue':'-1'}"));
        game.setUserAccount(j("{'accountId':'u1','categoryValue':'-1'}"));
        // Only the newest command result is read, so this shows setUserAccount reported after the
        // alias and topic commands.
        assertEquals("setUserAccount", last("OnCommandResult").getString("command"));
        game.getAllAlias("");
        assertEquals("[\"a2\"]", last("OnGetAllAliasResult").getJSONArray("aliasInfo").toString());
        game.getAllTopic("");
        assertEquals("[\"t1\"]", last("OnGetAllTopicResult").getJSONArray("topicInfo").toString());
    }

    @Test
    public void settingsReachThePushClient() throws Exception {
        MainActivity game = game();
        game.pausePush(j("{'categoryValue':'-1'}"));
        assertEquals("pausePush", last("OnCommandResult").getString("command"));
        // Pause state is read straight from the push client's preferences. Each default is the
        // opposite of the expected value, so a missing key fails the check.
        assertTrue(prefs().getBoolean("paused", false));
        game.resumePush(j("{'categoryValue':'-1'}"));
        assertFalse(prefs().getBoolean("paused", true));
        // The start hour goes under the key startHout. 8:05 and 22:30 come back zero-padded as
        // "08:05" and "22:30". missingKeyChangesNothing sends startHour instead and expects no
        // result.
        game.setAcceptTime(j("{'category':'-1','startHout':8,'startMin':5,'endHour':22,'endMin':30}"));
        assertEquals("[\"08:05\",\"22:30\"]", last("OnCommandResult").getJSONArray("arguments").toString());
        game.setLocalNotificationType(j("{'notifyType':2}"));
        assertEquals(2, prefs().getInt("notifyType", 0));
        game.clearLocalNotificationType("");
        // Clearing removes the notifyType key entirely rather than writing a default.
        assertFalse(prefs().contains("notifyType"));
        game.reportMessageClicked(j("{'msgid':'m1'}"));
        assertEquals("m1", prefs().getString("clickedMessageId", null));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(nm);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Two notifications are posted so the single-id clear can be shown to leave the other in
        // place.
        nm.notify(1, n);
        nm.notify(2, n);
        // clearType 0 clears only the notification with that notifyId; clearType 1 clears all of
        // them, leaving the manager empty.
        game.clearNotification(j("{'clearType':0,'notifyId':1}"));
        assertNull(shadow.getNotification(1));
        assertNotNull(shadow.getNotification(2));
        game.clearNotification(j("{'clearType':1}"));
        assertEquals(0, shadow.size());
    }

    @Test
    public void pushCallbacksReachUnity() throws Exception {
        // Each event type has its own Unity callback, except arrived and command, which share
        // OnCommandResult.
        push("passThrough", new Intent().putExtra("content", "c1").putExtra("notifyId", 7));
        assertEquals(7, last("ReceivePushThroughMsgResult").getInt("notifyId"));
        push("message", new Intent().putExtra("title", "t").putExtra("category", "cat"));
        assertEquals("cat", last("ReceivePushMsgResult").getString("category"));
        push("clicked", new Intent().putExtra("alias", "a"));
        // The clicked event reports the alias under the key getAlias, and arrived reports the
        // topic under getTopic.
        assertEquals("a", last("OnNotificationMessageClickedResult").getString("getAlias"));
        push("arrived", new Intent().putExtra("topic", "news"));
        JSONObject arrived = last("OnCommandResult");
        assertEquals("news", arrived.getString("getTopic"));
        // An arrived event carries no command key, which tells it apart from a command result with
        // the same funName.
        assertFalse(arrived.has("command"));
        // resultCode is put as a long and arguments as a string ArrayList. The list comes back as
        // a JSON array whose first item is x.
        push("command", new Intent().putExtra("command", "setAlias").putExtra("resultCode", 0L)
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList("x"))));
        JSONObject command = last("OnCommandResult");
        assertEquals("setAlias", command.getString("command"));
        assertEquals("x", command.getJSONArray("arguments").getString(0));
    }

    @Test
    public void missingPermissionIsRequested() throws Exception {
        // No permission is granted here, so registerPush is expected to start GameSdkPlug with
        // READ_PHONE_STATE in its permissions extra.
        game().registerPush(j("{'appId':'1','appkey':'k'}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameSdkPlug.class.getName(), started.getComponent().getClassName());
        String[] permissions = started.getStringArrayExtra("permissions");
        assertArrayEquals(new String[] {READ_PHONE_STATE}, permissions);
        // Built from the started intent, the plug requests the permission it was given and stays
        // open until answered.
        GameSdkPlug plug = Robolectric.buildActivity(GameSdkPlug.class, started).setup().get();
        assertEquals(READ_PHONE_STATE, shadowOf(plug).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(plug.isFinishing());
        // A denial makes the plug finish.
        plug.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(plug.isFinishing());
    }

    @Test
    public void minusOneCategoryIsPassedAsNull() throws Exception {
        MainActivity game = game();
        // A category other than -1 is stored under category. With -1 the key is left absent.
        game.setAlias(j("{'aliasName':'a','categoryValue':'news'}"));
        assertEquals("news", prefs().getString("category", null));
        game.subscribe(j("{'topicName':'t','categoryValue':'-1'}"));
        assertFalse(prefs().contains("category"));
    }

    @Test
    public void missingKeyChangesNothing() throws Exception {
        MainActivity game = game();
        // setAlias lacks categoryValue and setAcceptTime uses startHour rather than startHout, so
        // neither is expected to send a command or write to the preferences.
        game.setAlias(j("{'aliasName':'a'}"));
        game.setAcceptTime(j("{'category':'-1','startHour':8,'startMin':0,'endHour':22,'endMin':0}"));
        assertNull(last("OnCommandResult"));
        assertFalse(prefs().contains("aliases"));
        assertFalse(prefs().contains("acceptTime"));
    }
}
