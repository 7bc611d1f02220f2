/*
 * Forwards each of the twelve lifecycle calls, with its arguments unchanged, to whatever proxy is
 * set when the call arrives, and does nothing while that proxy is null. The constructor may take
 * null, and setProxy can replace the target at any point. Calls made before a target is set are
 * dropped, not queued.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvono.pay.api.ActivityCallbacks;

/**
 * Passes each lifecycle call on to the SDK's own callbacks once ZenvoNoSDK has set them; until
 * then the calls do nothing.
 */
public class ActivityCallbacksImpl implements ActivityCallbacks {
    /**
     * May be null; every forwarding method checks it first.
     */
    private ActivityCallbacks proxy;

    public ActivityCallbacksImpl(ActivityCallbacks proxy) {
        this.proxy = proxy;
    }

    /**
     * Passing null stops forwarding again.
     */
    public void setProxy(ActivityCallbacks proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onStart(Activity activity) {
        if (proxy != null) proxy.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (proxy != null) proxy.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (proxy != null) proxy.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (proxy != null) proxy.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (proxy != null) proxy.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (proxy != null) proxy.onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // The same Bundle is passed on, so whatever the target puts in it is what the activity
        // saves.
        if (proxy != null) proxy.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (proxy != null) proxy.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (proxy != null) proxy.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Every request code is passed on, so the target has to tell its own codes apart from the
     * others.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (proxy != null) proxy.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission and grant arrays go through as given, without copying.
        if (proxy != null) proxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (proxy != null) proxy.onNewIntent(activity, intent);
    }
}
