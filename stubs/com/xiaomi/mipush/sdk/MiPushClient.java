// Stand-in for the Xiaomi push client (no registry serves it): keeps this app's registration, aliases, topics and settings on the device, and broadcasts each command's result to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "registerPush";
    private static final String PREFS = "mipush_client";
    // What the push service needs of the app before it registers.
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(PushMessageReceiver.ACTION).setPackage(context.getPackageName()));
    }

    private static void commandResult(Context context, String command, String... arguments) {
        broadcast(context, new Intent().putExtra("type", PushMessageReceiver.TYPE_COMMAND)
                .putExtra("command", command).putExtra("resultCode", 0L)
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList(arguments))));
    }

    public static void registerPush(Context context, String appId, String appKey) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            broadcast(context, new Intent().putExtra("type", PushMessageReceiver.TYPE_PERMISSIONS)
                    .putExtra("permissions", missing.toArray(new String[0])));
        }
        // The regId is a random UUID made on the device and kept until unregisterPush clears it,
        // while the real client gets it from the push service.
        String regId = prefs(context).getString("regId", UUID.randomUUID().toString());
        prefs(context).edit().putString("appId", appId).putString("appKey", appKey).putString("regId", regId).apply();
        commandResult(context, COMMAND_REGISTER, regId);
    }

    public static void unregisterPush(Context context) {
        // Only the stored state is wiped and success is reported at once, while the real client
        // also unregisters the device from the push service.
        prefs(context).edit().clear().apply();
        commandResult(context, "unregisterPush");
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    private static void change(Context context, String command, String set, String value, boolean add, String category) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(set, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        // The last command's category (a null one removes the key).
        prefs(context).edit().putStringSet(set, values).putString("category", category).apply();
        commandResult(context, command, value);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        change(context, "setUserAccount", "accounts", userAccount, true, category);
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, "setAlias", "aliases", alias, true, category);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, "unsetAlias", "aliases", alias, false, category);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "subscribe", "topics", topic, true, category);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "unsubscribe", "topics", topic, false, category);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("topics", new HashSet<String>()));
    }

    public static void pausePush(Context context, String category) {
        // Only the flag is stored, while the real client stops delivering pushes until resumePush.
        prefs(context).edit().putBoolean("paused", true).apply();
        commandResult(context, "pausePush");
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
        commandResult(context, "resumePush");
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        String start = String.format("%02d:%02d", startHour, startMin);
        String end = String.format("%02d:%02d", endHour, endMin);
        prefs(context).edit().putString("acceptTime", start + "-" + end).apply();
        commandResult(context, "setAcceptTime", start, end);
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
        prefs(context).edit().putInt("notifyType", notifyType).apply();
    }

    public static void clearLocalNotificationType(Context context) {
        prefs(context).edit().remove("notifyType").apply();
    }

    public static void reportMessageClicked(Context context, String messageId) {
        // The id is only stored, while the real client reports the click to the push service.
        prefs(context).edit().putString("clickedMessageId", messageId).apply();
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
