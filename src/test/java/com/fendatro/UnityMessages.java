package com.fendatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the game got through UnityPlayer.UnitySendMessage, and waiting for work on other threads. */
public class UnityMessages {
    private static final String PREFIX = "GameApp.OnExternCall: ";

    public static List<String> all() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg.substring(PREFIX.length()));
        }
        return messages;
    }

    /** The last JSON message with this funName, or null. */
    public static JSONObject last(String funName) throws Exception {
        JSONObject found = null;
        for (String message : all()) {
            if (message.startsWith("{") && funName.equals(new JSONObject(message).optString("funName"))) {
                found = new JSONObject(message);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }
}
