/*
 * Declares twelve hooks, each taking the activity followed by the arguments of the Activity method
 * it mirrors; ActivityCallbacksImpl forwards every one of them.
 */
package com.zenvono.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as MainActivity forwards it to the SDK.
 */
public interface ActivityCallbacks {
    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Called with the Bundle that the activity will save.
     */
    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Implementations receive every request code and have to pick out their own.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);
}
