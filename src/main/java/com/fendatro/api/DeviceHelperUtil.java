/*
 * Inspects the running Android device. isSimulator ORs a series of Build field checks with a
 * network-operator-name check. getDeviceBuildInfo packs those Build fields, the operator name and
 * the isSimulator result into a JSON string. The two sensor methods report whether a default light
 * or proximity sensor exists. All methods are static and keep no state, and each swallows
 * exceptions and falls back to false or "unknown".
 */
package com.fendatro.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceHelperUtil {


    public static boolean isSimulator(Context context) {
        // Each check is ORed in, so once one matches, the later string tests short-circuit and the
        // result is true if any single marker matches.
        boolean checkResult = false;
        try {
            checkResult = checkResult || Build.FINGERPRINT.startsWith("generic");
            checkResult = checkResult || Build.FINGERPRINT.toLowerCase(Locale.getDefault()).contains("vbox");
            checkResult = checkResult || Build.FINGERPRINT.toLowerCase(Locale.getDefault()).contains("test-keys");
            checkResult = checkResult || Build.MODEL.contains("google_sdk");
            checkResult = checkResult || Build.MODEL.contains("Emulator");
            checkResult = checkResult || Build.MODEL.contains("MuMu");
            checkResult = checkResult || Build.MODEL.contains("virtual");
            checkResult = checkResult || Build.SERIAL.equalsIgnoreCase("android");
            checkResult = checkResult || Build.MANUFACTURER.contains("Genymotion");
            // Both BRAND and DEVICE must start with "generic"; either one alone does not count.
            checkResult = checkResult || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
            checkResult = checkResult || "google_sdk".equals(Build.PRODUCT);
            // These lookups run even when a Build check already matched; a null service or
            // operator name raises a NullPointerException into the catch, which keeps the result
            // reached so far.
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperatorName = mTelephonyManager.getNetworkOperatorName();
            checkResult = checkResult || networkOperatorName.toLowerCase(Locale.getDefault()).equals("android");
        } catch (Exception e) {

        }
        return checkResult;
    }

    /**
     *
     * 测试手机信息
     *
     * @return 设备信息JSON字符串，失败时为"unknown"
     */
    public static String getDeviceBuildInfo(Context context) {
        // The string is assigned only after the JSON is complete, so any exception, including a
        // null TelephonyManager, returns "unknown" rather than partial data.
        String deviceBuildInfo = "unknown";
        try {
            JSONObject jsonObject = new JSONObject();

            // Calling isSimulator here repeats its own telephony lookup, so the operator name is
            // fetched twice per call.
            jsonObject.put("isSimulator",isSimulator(context));
            jsonObject.put("fingerprint",Build.FINGERPRINT);

            jsonObject.put("model",Build.MODEL);
            jsonObject.put("serial",Build.SERIAL);
            jsonObject.put("manufacturer",Build.MANUFACTURER);
            jsonObject.put("brand",Build.BRAND);
            jsonObject.put("device",Build.DEVICE);
            jsonObject.put("product",Build.PRODUCT);

            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            jsonObject.put("sysServer",mTelephonyManager.getNetworkOperatorName());

            // Putting "fingerprint" again overwrites the earlier entry with the same value, so the
            // JSON still holds one fingerprint key.
            jsonObject.put("fingerprint",Build.FINGERPRINT);
            deviceBuildInfo = jsonObject.toString();

        } catch (Exception e) {

        }
        return deviceBuildInfo;
    }

    /**
     *
     * 是否有光传感器
     *
     * @param context
     * @return
     */
    public static boolean hasLightSensor(Context context) {
        Sensor mlightSensor = null;
        try {
            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            mlightSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_LIGHT);
            if (mlightSensor != null) {
                android.util.Log.w("Android", "------sensor info ------:"
                        + mlightSensor.toString());
            }
        } catch (Exception e) {
            // An exception from the lookup, such as a null SensorManager, resets the sensor to
            // null so the method reports false.
            mlightSensor = null;
        }

        return mlightSensor != null;
    }

    /**
     *
     * 判断是否有距离传感器
     *
     * @param context
     * @return
     */
    public static boolean hasProximitySensor(Context context) {
        Sensor mSensor = null;
        try {
            SensorManager sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            mSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (mSensor != null) {
                android.util.Log.w("Android", "------sensor info ------:"
                        + mSensor.toString());
            }
        } catch (Exception e) {
            // Same fallback as the light-sensor check: any failure yields false.
            mSensor = null;
        }

        return mSensor != null;
    }
}
