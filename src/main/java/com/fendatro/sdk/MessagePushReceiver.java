/*
 * Receives Xiaomi MiPush callbacks and turns each one into a JSON object whose "funName" names the
 * game-side handler. Every object is sent through sendPushMsgToUnity to the "GameApp" object's
 * "OnExternCall" method. When the push SDK needs runtime permissions, the receiver starts
 * GameSdkPlug and passes the array as its "permissions" extra, which that activity's onCreate
 * requests. A JSONException is printed and the message is dropped.
 */
package com.fendatro.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MessagePushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.w("Android","onReceivePassThroughMessage is called. " + message.toString());
        try {
            JSONObject jsObj = new JSONObject();
            // On Android, JSONObject.put with a null value removes the key, so absent fields such
            // as a missing alias do not appear in the JSON at all.
            jsObj.put("alias",  message.getAlias());
            jsObj.put("content",  message.getContent());
            jsObj.put("description",  message.getDescription());
            jsObj.put("messageId",  message.getMessageId());
            jsObj.put("title",  message.getTitle());
            jsObj.put("topic",  message.getTopic());
            jsObj.put("messageType",  message.getMessageType());
            jsObj.put("notifyId",  message.getNotifyId());
            jsObj.put("notifyType",  message.getNotifyType());
            jsObj.put("passThrough",  message.getPassThrough());
            // Unlike onReceiveMessage, this handler does not include "category".
            jsObj.put("funName", "ReceivePushThroughMsgResult");
            sendPushMsgToUnity(jsObj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.w("Android","onReceiveMessage is called. " + message.toString());
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("alias",message.getAlias());
            jsObj.put("category",message.getCategory());
            jsObj.put("content",message.getContent());
            jsObj.put("description",message.getDescription());
            jsObj.put("messageId",message.getMessageId());
            jsObj.put("title",message.getTitle());
            jsObj.put("topic",message.getTopic());
            jsObj.put("messageType",message.getMessageType());
            jsObj.put("notifyId",message.getNotifyId());
            jsObj.put("notifyType",message.getNotifyType());
            jsObj.put("passThrough",message.getPassThrough());
            jsObj.put("funName", "ReceivePushMsgResult");
            sendPushMsgToUnity(jsObj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.w("Android","onCommandResult is called. " + message.toString());
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("command",message.getCommand());
            jsObj.put("resultCode",message.getResultCode());
            jsObj.put("reason",message.getReason());
            // The arguments are copied in order into the "arguments" array; an empty list is sent
            // as [].
            List<String> argArray = message.getCommandArguments();
            JSONArray jsonArray = new JSONArray();
            for (String arg:argArray) {
                jsonArray.put(arg);
            }
            jsObj.put("funName", "OnCommandResult");
            jsObj.put("arguments",jsonArray);
            sendPushMsgToUnity(jsObj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.w("Android","onNotificationMessageClicked is called. " + message.toString());
        try {
            JSONObject jsObj = new JSONObject();
            // The keys here are "getAlias" and "getTopic", not "alias" and "topic" as in the
            // message handlers, so the receiving side must read these exact names.
            jsObj.put("getAlias",message.getAlias());
            jsObj.put("getTopic",message.getTopic());
            jsObj.put("funName", "OnNotificationMessageClickedResult");
            sendPushMsgToUnity(jsObj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.w("Android","onNotificationMessageArrived is called. " + message.toString());
        try {
            JSONObject jsObj = new JSONObject();
            // Uses the same "getAlias" and "getTopic" keys as the click handler.
            jsObj.put("getAlias",message.getAlias());
            jsObj.put("getTopic",message.getTopic());
            jsObj.put("funName", "OnCommandResult");
            sendPushMsgToUnity(jsObj.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only logs; nothing is forwarded to the game.
        Log.w("Android","onReceiveRegisterResult is called. " + message.toString());

    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e("Android", "onRequirePermissions is called. need permission" + arrayToString(permissions));
        // Both the device API and the app's targetSdkVersion must be at least 23. Otherwise no
        // activity is started, because there are no runtime permissions to request.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.putExtra("permissions", permissions);
            intent.setComponent(new ComponentName(context.getPackageName(),
                    GameSdkPlug.class.getCanonicalName()));
            // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an Activity.
            // EXCLUDE_FROM_RECENTS keeps the short-lived permission screen out of the recent-apps
            // list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }


    /**
     * Builds a string that starts with a space and adds a space after each entry: ["A","B"] gives
     * " A B ", and an empty array gives " ".
     */
    public String arrayToString(String[] permissions){
        String result = " ";
        for(String per:permissions) {
            result = result + per + " ";
        }
        return result;
    }
    private void sendPushMsgToUnity(String msgStr){
        // The game object and method names are fixed; the funName inside msgStr is what tells the
        // handlers apart.
        UnityPlayer.UnitySendMessage("GameApp","OnExternCall", msgStr);
    }
}
