/*
 * Singleton front end of the plugin. init resolves a channel value on a background thread and
 * reports the outcome through a callback. The showKf overloads open the customer-service page,
 * either by launching SlyxServicerActivity or through KfManager, and hideKf closes it through
 * KfManager. init also stores the Application, which the handler later passes to a class looked up
 * by name.
 */
package com.peldevik.sdk.plug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.peldevik.sdk.plug.kf.KfManager;
import com.peldevik.sdk.plug.util.ChannelInitializer;
import com.peldevik.sdk.plug.util.ConfigReader;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class CmgePlugManager {
	private Application application;
	private static CmgePlugManager instance;
	private CmgePlugManager() {
	}
	/**
	 * Lazily creates the single instance; it is synchronized so that two concurrent first calls
	 * cannot each build one.
	 */
	public synchronized static CmgePlugManager getInstance() {
		if (instance == null) {
			instance = new CmgePlugManager();
		}
		return instance;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance. On a message it reflectively invokes the static
	 * initializeWithApplication of the named class with the stored application, and it only prints
	 * any failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				Class<?> recnowclass = Class.forName("com.aipai.recnow.RecNow");
				Method recnowmethod = recnowclass.getMethod("initializeWithApplication", Application.class);
				recnowmethod.setAccessible(true);
				recnowmethod.invoke(null, application);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * 初始化插件
	 */
	public void init(Application app , final String appKey, CmgeInitResultIml initResultIml){
		// A null application returns before the thread starts, so the caller's callback is never
		// invoked.
		if(null == app){
			Log.e("plug_lib", "-->appliction arg is null");
			return ;
		}
		// Stored for the handler above.
		application = app;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChannelInitializer initializer = ChannelInitializer.getInstance(app);
				int third = initializer.init(appKey);
				// A result of -1 is reported as initResult(0, 0), and any other value v as
				// initResult(1, v); for example, 3 gives initResult(1, 3). The callback runs on
				// this worker thread, not the UI thread.
				if (-1 != third) {
					initResultIml.initResult(1, third);
				} else {
					initResultIml.initResult(0, 0);
				}
			};
		}).start();
	}

	/**
	 * 弹出客服页面
	 */
	public void showKf(Context context, UserRoleInfo userRoleInfo,String appId,String gameName ,String channelName){
		SlyxServicerActivity.startServicer (context,userRoleInfo, appId, gameName,channelName);
	}

	/**
	 * 显示客服
	 */
	public void showKf(Context context, int kfType, int userId, UserRoleInfo userRoleInfo, String gameName, String title, String channelName){
		Context mContext;
		// An Activity is replaced by its base context, and hideKf does the same, so show and hide
		// hand KfManager the same context for one activity.
		if(context instanceof Activity){
			mContext = ((Activity)context).getBaseContext();
		} else {
			mContext = context;
		}
		KfManager manager = KfManager.getInstance(mContext);
		manager.show(mContext, kfType, userId, userRoleInfo, gameName ,title,channelName);
	}

	/**
	 * 关闭客服
	 */
	public void hideKf(Context context){
		Context mContext;
		if(context instanceof Activity){
			mContext = ((Activity)context).getBaseContext();
		} else {
			mContext = context;
		}
		KfManager manager = KfManager.getInstance(mContext);
		manager.hide(mContext);
	}

	public void openServicer(){

	}
	public void closeService(){

	}

	/**
	 * 获取YY语音开关
	 */
	public boolean getYYVoiceSwitch(Context context){
		return ConfigReader.getYYVoiceSwitch(context);
	}

	/**
	 * dt数据收集
	 */
	@SuppressLint("NewApi")
	private static void initDt(Context context) {
		PackageManager pm = context.getPackageManager();
		long firstInstallTime = 0;
		try {
			firstInstallTime = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int dt = -1;
		if(firstInstallTime < 0){
			dt = -1;
		}else if(firstInstallTime == 0){
			dt = 0;
		}else{
			dt = 1;
		}
		return;
	}
}
