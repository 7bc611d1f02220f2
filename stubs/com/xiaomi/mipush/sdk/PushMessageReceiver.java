// Stand-in for the Xiaomi push client's receiver (no registry serves it): turns what the push service broadcasts into the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** The action of every broadcast from the push service; the extra "type" names the callback. */
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String TYPE_PASS_THROUGH = "passThrough";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_PERMISSIONS = "permissions";

    /**
     * Each callback runs here, on the thread that delivers the broadcast, before onReceive
     * returns. In the Xiaomi push client, by contrast, receiver callbacks run off the UI thread.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String type = intent.getStringExtra("type");
        if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, new MiPushMessage(extras));
        } else if (TYPE_MESSAGE.equals(type)) {
            onReceiveMessage(context, new MiPushMessage(extras));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, new MiPushMessage(extras));
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, new MiPushMessage(extras));
        } else if (TYPE_COMMAND.equals(type)) {
            MiPushCommandMessage message = new MiPushCommandMessage(extras);
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        } else if (TYPE_PERMISSIONS.equals(type)) {
            onRequirePermissions(context, intent.getStringArrayExtra("permissions"));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
