/*
 * A test screen whose buttons drive the plugin manager. One button initialises it and shows the
 * result in a toast, one opens the customer-service page for a fixed sample role, and one closes
 * that page. The activity is the click listener for all four buttons, registered in onCreate, and
 * it hides the service page again when destroyed.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class CmgePlugDemo extends Activity implements View.OnClickListener {

	private Button initButton;
	private Button bbsButton;
	private Button closeButton;
	private Button paycareButton;
	
	/**
	 * Posts the toast to the UI thread because the init callback that calls this runs on the
	 * worker thread started by CmgePlugManager.init.
	 */
	public void showToast(final String text) { 
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(CmgePlugDemo.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void finish() {
		
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.initId) {
			CmgePlugManager.getInstance().init(getApplication(), "lzjx_360", new CmgeInitResultIml() {
				
				@Override
				public void initResult(int code, int param) {
					showToast("this result: " + code + ", third :" + param);
				}
			});
		} else if (id == R.id.bbsId) {

            UserRoleInfo userRoleInfo = new UserRoleInfo("testACcount", "30007245","测试昵称","S12","S12N","倚天测试账号角色名","role123","14",2);

            // This showKf overload goes through SlyxServicerActivity.startServicer, which writes
            // "72" unquoted into its JSON payload, so this value must stay numeric.
            CmgePlugManager.getInstance().showKf(this, userRoleInfo, "72","yiTian","渠道名称");

		} else if (id == R.id.closeId) {
			CmgePlugManager.getInstance().hideKf(this);
		}
		// paycareId 不做处理
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Hides the service page before super.onDestroy, so KfManager is asked to remove it while
		// this activity still exists.
		CmgePlugManager.getInstance().hideKf(this);
		super.onDestroy();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initButton = findViewById(R.id.initId);
		bbsButton = findViewById(R.id.bbsId);
		closeButton = findViewById(R.id.closeId);
		paycareButton = findViewById(R.id.paycareId);

		initButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		paycareButton.setOnClickListener(this);
	}

	}
