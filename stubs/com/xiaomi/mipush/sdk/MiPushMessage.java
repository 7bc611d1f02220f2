// Stand-in for the Xiaomi push client's message (no registry serves it): the values of one pushed message, carried as an Intent's extras.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {
    private final Bundle extras;

    public MiPushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getAlias() {
        return extras.getString("alias");
    }

    public String getCategory() {
        return extras.getString("category");
    }

    public String getContent() {
        return extras.getString("content");
    }

    public String getDescription() {
        return extras.getString("description");
    }

    public String getMessageId() {
        return extras.getString("messageId");
    }

    public String getTitle() {
        return extras.getString("title");
    }

    public String getTopic() {
        return extras.getString("topic");
    }

    public int getMessageType() {
        return extras.getInt("messageType");
    }

    public int getNotifyId() {
        return extras.getInt("notifyId");
    }

    public int getNotifyType() {
        return extras.getInt("notifyType");
    }

    public int getPassThrough() {
        return extras.getInt("passThrough");
    }

    @Override
    public String toString() {
        return "MiPushMessage" + extras;
    }
}
