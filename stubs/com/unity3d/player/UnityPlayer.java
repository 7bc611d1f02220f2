// Stand-in for Unity's UnityPlayer: UnitySendMessage writes each message to the log instead of the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /** Every message to the game is logged under this tag. */
    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
