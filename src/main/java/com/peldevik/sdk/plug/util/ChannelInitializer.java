package com.peldevik.sdk.plug.util;

import android.content.Context;

import com.peldevik.sdk.plug.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the customer-service server for an appKey's settings. init blocks: call it off the UI
 * thread.
 */
public class ChannelInitializer {
	private static ChannelInitializer instance;
	private final Context context;

	private ChannelInitializer(Context context) {
		this.context = context.getApplicationContext();
	}

	public synchronized static ChannelInitializer getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelInitializer(context);
		}
		return instance;
	}

	/**
	 * Stores the key's service URL and YY voice switch for ConfigReader, and returns its
	 * third-party switch; -1 without network, for a refused key or an unreadable answer.
	 */
	public int init(String appKey) {
		if (!NetworkChecker.isNetworkAvailable(context)) {
			return -1;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(context.getString(R.string.kf_server_url) + "?appKey=" + URLEncoder.encode(appKey, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			JSONObject config = new JSONObject(out.toString("UTF-8"));
			int thirdSwitch = config.getInt("thirdSwitch");
			ConfigReader.prefs(context).edit()
					.putString(ConfigReader.SERVICE_URL, config.getString("serviceUrl"))
					.putBoolean(ConfigReader.YY_VOICE_SWITCH, config.getBoolean("yyVoiceSwitch"))
					.apply();
			return thirdSwitch;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
