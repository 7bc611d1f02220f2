/*
 * Reads the service URL and the voice switch from one private SharedPreferences file that
 * ChannelInitializer writes.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads what the last successful ChannelInitializer.init stored; "" and false before any.
 */
public class ConfigReader {
	/**
	 * These key names are shared with the writer; renaming one leaves values stored earlier
	 * unread.
	 */
	static final String PREFS = "cmge_plug_config";
	static final String SERVICE_URL = "serviceUrl";
	static final String YY_VOICE_SWITCH = "yyVoiceSwitch";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getServiceUrl(Context context) {
		return prefs(context).getString(SERVICE_URL, "");
	}

	public static boolean getYYVoiceSwitch(Context context) {
		return prefs(context).getBoolean(YY_VOICE_SWITCH, false);
	}
}
