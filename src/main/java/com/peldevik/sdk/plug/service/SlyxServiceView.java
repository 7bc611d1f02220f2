/*
 * Shows the service page and sends the page's file inputs to the system picker. onShowFileChooser
 * keeps the page's callback and starts the picker through the activity. The activity must pass its
 * results to this view's onActivityResult, which answers the callback and clears it.
 */
package com.peldevik.sdk.plug.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The customer-service page: a WebView that loads the service URL with JavaScript on, and hands
 * the page a file that the player picks for upload.
 */
public class SlyxServiceView extends WebView {
	private static final int FILE_CHOOSER_REQUEST = 0x4b46;
	private ValueCallback<Uri[]> filePathCallback;

	public SlyxServiceView(final Activity activity, String url) {
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
											 FileChooserParams fileChooserParams) {
				// An older unanswered request is closed with null before its callback is replaced.
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
				// True tells WebView that this code will answer the callback.
				return true;
			}
		});
		loadUrl(url);
	}

	// 把选中的文件交给页面，取消时交null
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
			return;
		}
		Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
		// Cleared so a repeated result for the same request code is ignored.
		filePathCallback = null;
	}
}
