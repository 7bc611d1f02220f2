// Stand-in for the Xiaomi push client's command result (no registry serves it): a command, its result and arguments, carried as an Intent's extras.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.List;

public class MiPushCommandMessage {
    private final Bundle extras;

    public MiPushCommandMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getCommand() {
        return extras.getString("command");
    }

    public long getResultCode() {
        return extras.getLong("resultCode");
    }

    public String getReason() {
        return extras.getString("reason");
    }

    public List<String> getCommandArguments() {
        return extras.getStringArrayList("arguments");
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage" + extras;
    }
}
