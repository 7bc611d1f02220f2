/*
 * Bridges the game to two SDKs: a customer-service "Kf" panel run by CmgePlugManager, and Xiaomi
 * MiPush. Most public methods take one JSON string, read the fields they need and forward them to
 * the SDK. Query methods answer by building a JSON object whose "funName" names the reply and
 * passing it to callbackUnityInterface. The Kf methods post their work to the UI thread, while the
 * push methods run on the caller's thread. MessagePushReceiver also starts this activity with a
 * "permissions" extra; onCreate requests those permissions and onRequestPermissionsResult then
 * finishes the activity.
 */
package com.fendatro.sdk;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.peldevik.sdk.plug.CmgeInitResultIml;
import com.peldevik.sdk.plug.CmgePlugManager;
import com.peldevik.sdk.plug.R;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.fendatro.api.WMActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GameSdkPlug extends WMActivity {
	/**
	 * Stays -1 until the asynchronous callback from initKf reports resultCode 1, so getThirdSwitch
	 * returns -1 if it is called before initialization succeeds or after it fails.
	 */
	private int _thirdSwitch = -1;
	/**
	 * Request code that links the requestPermissions call in onCreate to the check in
	 * onRequestPermissionsResult; results carrying any other code do not finish the activity.
	 */
	private static final int PERMISSION_REQUEST = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLog("---------------onCreate----VERSION------------");
		try {
			// Runtime permissions exist only from API 23. Below that nothing is requested, and the
			// activity stays open because nothing calls finish.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] permissions = this.getIntent().getStringArrayExtra(
						"permissions");
				// The loop stops at the first permission not yet granted and requests the whole
				// array at once. For example, with [A, B] where A is granted and B is not, it
				// reaches B and requests both A and B. If the intent has no "permissions" extra,
				// the array is null, and the empty catch swallows the exception thrown here.
				for (int i = 0; i < permissions.length; i++) {
					if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(permissions, PERMISSION_REQUEST);
						return;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public int getThirdSwitch() {
		return _thirdSwitch;
	}

	/**
	 * Runs on the UI thread, and its result arrives through the callback. Only resultCode 1
	 * updates _thirdSwitch; any other code is logged and the previous value is kept.
	 */
	public void initKf(final String productId) {
		showLog("initKf......");
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					CmgePlugManager.getInstance().init(getApplication(),
							productId, new CmgeInitResultIml() {
								public void initResult(int resultCode,
										int thirdSwitch) {
									showLog("thirdSwitch===" + thirdSwitch);
									if (resultCode == 1) {
										_thirdSwitch = thirdSwitch;
									} else {
										showLog("init kf failed, code="
												+ resultCode);
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Expects userData to be a JSON object. Every key read below with getString, getInt or
	 * getBoolean is required: a missing key throws JSONException, the panel is not shown, and only
	 * a stack trace is printed.
	 */
	public void showKf(final String userData) {
		showLog("showKf......");
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jsObj = new JSONObject(userData);
					String userAccount = jsObj.getString("userAccount"); // 游戏平台的帐号

					String userId = jsObj.getString("userId"); // 游戏ID
					String nickName = jsObj.getString("nickName"); // 游戏昵称

					String serverId = jsObj.getString("serverId");// 区服ID
					String serverName = jsObj.getString("serverName");// 区服名称

					String roleName = jsObj.getString("roleName");// 角色名称

					String roleId = jsObj.getString("roleId");// 角色ID
					String roleLevel = jsObj.getString("roleLevel");// 角色等级

					int vipLevel = jsObj.getInt("vipLevel");// vip等级ID

					UserRoleInfo info = new UserRoleInfo(userAccount, userId,
							nickName, serverId, serverName, roleName, roleId,
							roleLevel, vipLevel);
					
					String gameNum = jsObj.getString("gameNum");// 游戏编号
					String gameName = jsObj.getString("gameName");// 游戏名称
					String channelName = jsObj.getString("channelName");
					
					// When "isGrag" is true, the overload that places the panel at dragX and dragY
					// is used, and those two keys are required. When it is false, the coordinate
					// keys are not read.
					if(jsObj.getBoolean("isGrag")){
						int dragX = jsObj.getInt("dragX");// x 坐标
						int dragY = jsObj.getInt("dragY");// y 坐标
						CmgePlugManager.getInstance().showKf(GameSdkPlug.this,dragX,dragY,info,gameNum,gameName,channelName);
					}else{
						CmgePlugManager.getInstance().showKf(GameSdkPlug.this,info,gameNum,gameName,channelName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The data argument is not read. onDestroy calls this method with an empty string.
	 */
	public void hideKf(String data) {
		showLog("hideKf......");
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					CmgePlugManager.getInstance().hideKf(GameSdkPlug.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * Always replies with userCare true, tagged with funName "IsSupportUserCare", whatever data
     * holds.
     */
    public void isExistUserCare(String data)
    {
        runOnUiThread(new Runnable(){
            public void run() {
                try {
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("userCare", true);
                    jsObj.put("desc", "Judge current Apk is Exist UserCare");
                    jsObj.put("funName", "IsSupportUserCare");
                    callbackUnityInterface(jsObj.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
	
	public boolean onOptionsItemSelected(MenuItem item) {
	     showLog("--------onOptionsItemSelected-------------");
         int id = item.getItemId();
         if(id == R.integer.abc_config_activityDefaultDur)
             return true;
	     return super.onOptionsItemSelected(item);
  	}


   /**
    * Only logs; no reply is sent through callbackUnityInterface.
    */
   public void isSupportXMMsgPush(String data) {
        showLog("--------ximi msg push--------------");
   }

   /**
    * The key names are "appId" and "appkey" (lowercase k). The result of registration is not
    * returned here; the push SDK delivers it later to its receiver.
    */
   public void registerPush(String data) {
        showLog("------registerPush-begin--------");
        try {
             JSONObject jsObj = new JSONObject(data);
            String appId = jsObj.getString("appId");
            String appKey = jsObj.getString("appkey");
            MiPushClient.registerPush(this,appId,appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterPush(String data) {
        // Only unregisters; the data argument is not read.
        showLog("------registerPush-begin--------");
        MiPushClient.unregisterPush(this);
    }

    public void setUserAccount(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // A "categoryValue" of "-1" means no category, and null is passed to MiPush instead.
            // The same sentinel is used by setAlias, unsetAlias, subscribe, unsubscribe, pausePush
            // and resumePush. A missing "categoryValue" throws before either branch runs.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String accountId = jsObj.getString("accountId");
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.setUserAccount(this,accountId,categoryValue);
            }else{
                String accountId = jsObj.getString("accountId");
                MiPushClient.setUserAccount(this,accountId,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAlias(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Same "-1" rule as setUserAccount; "aliasName" is required in both branches.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String aliasName = jsObj.getString("aliasName");
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.setAlias(this,aliasName,categoryValue);
            }else{
                String aliasName = jsObj.getString("aliasName");
                MiPushClient.setAlias(this,aliasName,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsetAlias(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Same "-1" rule; "aliasName" is required in both branches.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String aliasName = jsObj.getString("aliasName");
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.unsetAlias(this,aliasName,categoryValue);
            }else{
                String aliasName = jsObj.getString("aliasName");
                MiPushClient.unsetAlias(this,aliasName,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribe(String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Same "-1" rule; "topicName" is required in both branches.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String topicName  = jsObj.getString("topicName");
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.subscribe(this,topicName,categoryValue);
            }else{
                String topicName  = jsObj.getString("topicName");
                MiPushClient.subscribe(this,topicName,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Same "-1" rule; "topicName" is required in both branches.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String topicName  = jsObj.getString("topicName");
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.unsubscribe(this,topicName,categoryValue);
            }else{
                String topicName  = jsObj.getString("topicName");
                MiPushClient.unsubscribe(this,topicName,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePush (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Only the category is read here; with "-1", null is passed to MiPush.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.pausePush(this,categoryValue);
            }else{
                MiPushClient.pausePush(this,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumePush (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // Mirrors pausePush: "-1" becomes a null category.
            if(!jsObj.getString("categoryValue").equals("-1")){
                String categoryValue = jsObj.getString("categoryValue");
                MiPushClient.resumePush(this,categoryValue);
            }else{
                MiPushClient.resumePush(this,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
    }
    }

    public void setAcceptTime (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // This method reads the key "category", not "categoryValue" as the other push methods
            // do, but it applies the same "-1" to null rule.
            String categoryValue = jsObj.getString("category");
            if(categoryValue.equals("-1")){
                categoryValue = null;
            }
            // The key is read as "startHout". A missing key or other error leaves the accept time
            // unset; the stack trace is printed.
            int startHour = jsObj.getInt("startHout");
            int startMin = jsObj.getInt("startMin");
            int endHour = jsObj.getInt("endHour");
            int endMin = jsObj.getInt("endMin");
            MiPushClient.setAcceptTime(this,startHour,startMin,endHour,endMin,categoryValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportMessageClicked (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            String msgId = jsObj.getString("msgid");
            MiPushClient.reportMessageClicked(this,msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNotification (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            // A clearType of 0 clears one notification, identified by "notifyId". Any other value,
            // for example 1, clears all notifications and does not read notifyId.
            int clearType = jsObj.getInt("clearType");
            if(clearType == 0){
                int notifyId = jsObj.getInt("notifyId");
                MiPushClient.clearNotification(this,notifyId);
            }else{
                MiPushClient.clearNotification(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLocalNotificationType (String data) {
        try {
            JSONObject jsObj = new JSONObject(data);
            int notifyType = jsObj.getInt("notifyType");
            MiPushClient.setLocalNotificationType(this,notifyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearLocalNotificationType (String data) {
        MiPushClient.clearLocalNotificationType(this);
    }

    /**
     * Sends the ID asynchronously under funName "OnGetPushRegIdResult". The no-argument overload
     * below returns it directly instead.
     */
    public void getRegId(String data) {
        showLog("--------getRegId----------begin----");
        try {
            JSONObject jsObj = new JSONObject();
            String regId = MiPushClient.getRegId(this);
            jsObj.put("regId", regId);
            jsObj.put("funName", "OnGetPushRegIdResult");
            callbackUnityInterface(jsObj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getRegId() {
        try {
            return MiPushClient.getRegId(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when MiPushClient.getRegId throws.
        return "unknown";
    }

    public void getAllAlias(String data) {
        try {
            JSONObject jsObj = new JSONObject();
            // The list is copied in order into a JSONArray under "aliasInfo"; an empty list is
            // sent as [].
            List<String> allAlias = MiPushClient.getAllAlias(this);
            JSONArray jsonArray = new JSONArray();
            for (String alias: allAlias
                    ) {
            jsonArray.put(alias);
            }
            jsObj.put("funName", "OnGetAllAliasResult");
            jsObj.put("aliasInfo", jsonArray);
            callbackUnityInterface(jsObj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getAllTopic(String data) {
        try {
            JSONObject jsObj = new JSONObject();
            // Same shape as getAllAlias, but the array goes under "topicInfo" with funName
            // "OnGetAllTopicResult".
            List<String> allTopic = MiPushClient.getAllTopic(this);
            JSONArray jsonArray = new JSONArray();
            for (String topic: allTopic
                 ) {
                jsonArray.put(topic);
            }
            jsObj.put("funName", "OnGetAllTopicResult");
            jsObj.put("topicInfo", jsonArray);
            callbackUnityInterface(jsObj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            // True if at least one entry is granted. For example, [GRANTED, DENIED] logs the grant
            // message, while [DENIED, DENIED] logs nothing.
            boolean permissionGranted = false;
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
            }
            if (permissionGranted) {
                showLog("PermissionActivity" + ", " + "Permissions granted:");
            }
            // Runs whether or not anything was granted, which closes the activity as soon as the
            // request returns.
            finish();
        }
    }

    /**
     * The body is empty and the argument is not read.
     */
    public void checkManifest(String permissions) {
    }

    @Override
	protected void onDestroy() {
		// onDestroy runs on the UI thread, so runOnUiThread inside hideKf runs the Runnable at
		// once. The panel is therefore hidden before super.onDestroy.
		hideKf("");
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	public void finish(){
		super.finish();
	}
}
