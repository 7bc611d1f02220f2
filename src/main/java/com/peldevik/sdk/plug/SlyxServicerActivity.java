/*
 * Customer-service screen. startServicer checks the role info and the network, then launches this
 * activity with the role and game details as intent extras. onCreate reads them back and builds a
 * JSON payload. It Base64-encodes the payload as UTF-8, URL-encodes the result, appends it to the
 * configured service URL and shows that URL in a SlyxServiceView. With no configured URL it shows
 * a toast and finishes instead.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peldevik.sdk.plug.util.ConfigReader;
import com.peldevik.sdk.plug.util.NetworkChecker;
import com.peldevik.sdk.plug.service.SlyxServiceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class SlyxServicerActivity extends Activity {
	private SlyxServiceView serviceView = null;
	private String baseUrl = "";
	private UserRoleInfo roleInfo = null;
	
	private String serverId = "";
	private String serverName = "";
	private String userId;
	private String roleId = "";
	private String roleName;
	private String vipLevel = "";
	private String roleLevel = "";
	private String parentId;
	private String gameName;
	private String channelName;
	private String nickName;
	private String userName;
	public static void startServicer (Context context,UserRoleInfo roleInfo, final String parentId,final String gameName,final String channelName) {

		// A null role stops here with a toast; onCreate depends on this because it dereferences
		// the role without a check.
		if(null == roleInfo){
			showToast(context, "角色信息为空");
			return;
		}
		if(NetworkChecker.isNetworkAvailable(context)){
			Intent intent =new Intent(context,SlyxServicerActivity.class);
			// Needed because the context passed in may not be an Activity, and starting an
			// activity from any other context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// These extra keys must match the ones onCreate reads back.
			intent.putExtra("PARENTID",parentId);
			intent.putExtra("GAME_NAME",gameName);
			intent.putExtra("CHANNEL_NAME",channelName);
			intent.putExtra("USER_ROLE_INFO",roleInfo);
			context.startActivity(intent);
		} else {
			showToast(context,"网络连接失败！");
		}
	}
	
	public static void showToast(Context mContext,String text){
		Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		serviceView.onActivityResult(requestCode,resultCode,data);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = this.getIntent();
		roleInfo = mIntent.getParcelableExtra("USER_ROLE_INFO");
		userName = roleInfo.getUserName();
		nickName = roleInfo.getNickName();
		roleName = roleInfo.getRoleName();
		parentId = mIntent.getStringExtra("PARENTID");
		gameName = mIntent.getStringExtra("GAME_NAME");
		channelName = mIntent.getStringExtra("CHANNEL_NAME");
		serverId =roleInfo.getServerId(); //角色区服id
		serverName = roleInfo.getServerName();//角色区服名
		userId = roleInfo.getUserId();//用户id
		roleId = roleInfo.getRoleId();
		roleLevel = roleInfo.getRoleLevel();
		vipLevel = roleInfo.getVipLevel();
		// A null or blank user id, for example "  ", becomes "0", so the payload always carries a
		// userId value.
		if (userId == null || userId.trim().length() <= 0)
		{
			userId = "0";
		}

		// Every value sits in quotes, escaped as JSON, except parentId and sdk_version, which are
		// written bare.
		// parentId must therefore be a numeric string, e.g. "72" gives "id":72. visitChannel is
		// always the string "7".
		String args = "{\"userInfo\":" + "{\"userId\":\"" + escape(userId) + "\","+
				"\"username\":\"" + escape(userName) + "\"," +
				"\"roleLevel\":\"" + escape(roleLevel) + "\"," +
				"\"serverId\":\""+escape(serverId)+"\"," +
				"\"roleId\":\""+escape(roleId)+"\"," +
				"\"serverName\":\""+escape(serverName)+"\","+
				"\"nick_name\":\"" + escape(nickName) + "\"," +
				"\"roleName\":\"" + escape(roleName) +"\",\"vipLevel\":"+
				"\"" + escape(vipLevel) + "\" }," +

			 	"\"gameInfo\":" +
				"{\"id\":" + parentId + "," +
				"\"game_name\":"+"\"" + escape(gameName)+ "\"," +
				"\"sdk_version\":" + 41237+"}," +
				"\"visitChannel\":" + "\"" +7+ "\"," +//固定传常量7
				"\"channelName\":" + "\"" +escape(channelName) + "\"}";

		// 编码失败时使用原始参数
		String encodeArgs = args;
		try {
			// Base64 output can contain +, / and =, which URLEncoder turns into %2B, %2F and %3D,
			// so the payload can be appended to the URL as text.
			byte[] enc = Base64.encodeBase64(args.getBytes("UTF-8"));
			encodeArgs = URLEncoder.encode(new String(enc, "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		baseUrl = ConfigReader.getServiceUrl(this.getBaseContext());

		// The payload is appended directly with no separator, so the configured URL must already
		// end where the payload belongs.
		if (baseUrl != null && baseUrl.length() > 0) {
			String url = baseUrl + encodeArgs;
			serviceView=new SlyxServiceView(this, url);
			this.setContentView(serviceView);
		}
		else {
			showToast(this,"请初始化客服！");
			this.finish();
		}		
	}
	
	// A value as it stands between a JSON string's quotes; null is written as null.
	private static String escape(String value) {
		// JSONObject.quote wraps the text in quotes and escapes it; cutting off the first and last
		// characters leaves only the escaped content, so a"b gives a\"b.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
}
