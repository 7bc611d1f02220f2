/*
 * Activity built on the Unity player activity that answers device, telephony, asset, clipboard and
 * screen-notch queries. onCreate caches system service managers in fields, and the getters that
 * use them fall back to a placeholder such as "Unknown", "-1" or 0 when a manager is missing or a
 * call throws. Some methods return their value directly, while others build a JSON object with a
 * funName key and push it to Unity through callbackUnityInterface. CPU usage comes from a
 * background thread that the first getCpuUsage call starts and that onDestroy interrupts. Notch
 * detection tries vendor probes chosen by Build.MANUFACTURER, then the platform DisplayCutout.
 */
package com.fendatro.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WMActivity extends UnityPlayerActivity {

    /**
     * Bit values for the vivo FtFeature.isFeatureSupport query, of which hasNotchAtVivo passes
     * VIVO_NOTCH; being public and not final, a change to them affects every later check.
     */
    static public int VIVO_FILLET=0x00000008;
    static public int VIVO_NOTCH=0x00000020;
    /**
     * Log tag shared by the vendor notch probes and the manufacturer tests.
     */
    private static String TAG="Notch";

    /**
     * Filled in onCreate; if a lookup fails the field stays null, and the methods using it return
     * their placeholder, either by an explicit null check or by catching the resulting exception.
     * copyTextToClipboard also reassigns clipboard.
     */
    private ClipboardManager clipboard = null;
    private TelephonyManager telManager = null;
    private ActivityManager activityManager = null;
    private AssetManager assetManager = null;
    private WifiManager wifiManager = null;

    /**
     * Sampler thread, created by the first getCpuUsage call and never reset, so later calls reuse
     * it rather than starting another.
     */
    private Thread thread = null;

    /**
     * Written by the sampler thread and read on the caller's thread, hence volatile; 0.0 until the
     * first sample finishes, then a busy fraction such as 0.75, or -1.0 when the last sample could
     * not be computed.
     */
    private volatile double cpuUsage = 0.0;
    private String deviceInfo = "unknown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five lookups share one try, so an exception in an early lookup also leaves every
        // later field null.
        try {
            telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            assetManager = getAssets();
            wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getPhoneSIM() {
        String str = "unknown";
        try {
            // With a null telManager the NullPointerException is caught here and "unknown" is
            // returned; getSimOperator gives the MCC and MNC digits of the SIM.
            str = telManager.getSimOperator();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public long getFreeMemory() {
        long result = 0L;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            // availMem is the memory available to the system, in bytes; 0 is returned if the query
            // throws.
            result = mi.availMem;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public double getCpuUsage() {
        // The first call only starts the sampler and returns at once, so it reports 0.0 until
        // getCPURateDesc has completed one pass; after that the value refreshes about every 30
        // seconds plus sampling time.
        if(thread == null) {
            threadTask();
        }
        return cpuUsage;
    }

    private void threadTask() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread samples until the activity is destroyed; onDestroy interrupts its
                // sleep.
                while(!isDestroyed()) {
                    // Each pass overwrites cpuUsage with a new two-snapshot measurement.
                    getCPURateDesc();
                    try {
                        Thread.sleep(30000L);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    @SuppressLint("DefaultLocale")
    public void getCPURateDesc() {
        // Index 0 holds the first snapshot and index 1 the second; cpuInfo sums every counter on
        // the matched lines and idleInfo only their idle column.
        long[] cpuInfo = new long[2];
        long[] idleInfo = new long[2];
        double result = -1.0;

        // The leading space keeps the digit in a per-core label such as "cpu0" from matching, so
        // only the numeric fields after the label are counted.
        Pattern ptrn = Pattern.compile(" [0-9]+");
        String rs = "";
        BufferedReader in = null;
        int firstCoreCount = 0;
        // two samples of /proc/stat; the second reads no more cpu lines than the first
        for (int i = 0; i < 2; i++) {
            cpuInfo[i] = 0;
            idleInfo[i] = 0;
            int curCoreCount = 0;

            try {
                in = new BufferedReader(new FileReader("/proc/stat"), 8 * 1024);
                // In the second pass, once as many cpu lines have been read as the first pass
                // counted, the next line read ends the loop, so both totals cover the same number
                // of lines.
                while ((rs = in.readLine()) != null && !(i != 0 && curCoreCount >= firstCoreCount)) {
                    // The aggregate "cpu" line and each per-core "cpuN" line all match, so each
                    // counter is counted roughly twice, which cancels out in the ratio computed
                    // below.
                    if (rs.toLowerCase().startsWith("cpu")) {
                        curCoreCount++;
                        Matcher matchCPU = ptrn.matcher(rs);
                        int count = 0;
                        while (matchCPU.find()) {
                            try {
                                long temp = Long.parseLong(matchCPU.group(0).trim());
                                cpuInfo[i] += temp;
                                // The fourth number on a cpu line is idle time, so count 3 selects
                                // it; for "cpu  100 20 30 400 5" the pass adds 555 to cpuInfo and
                                // 400 to idleInfo.
                                if (count == 3) {
                                    idleInfo[i] += temp;
                                }
                                count++;
                            }
                            catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                        }
                    }
                    // During the first pass every line read, cpu or not, pauses 50 ms, so the gap
                    // between the snapshots is 50 ms times the number of lines read;
                    // firstCoreCount ends equal to the cpu lines seen.
                    if(i == 0) {
                        try {
                            Thread.sleep(50L);
                        }
                        catch(InterruptedException ie) {
                            ie.printStackTrace();
                        }
                        firstCoreCount = curCoreCount;
                    }
                }

            }
            catch(IOException ioe) {
                ioe.printStackTrace();
            }
            finally {
                if(in != null) {
                    try {
                        in.close();
                    }
                    catch(IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }

        try {
            // A failed read leaves a total of 0, and equal totals would divide by zero; in both
            // cases result stays -1.0.
            if(cpuInfo[0] > 0 && cpuInfo[1] > 0 && cpuInfo[0] != cpuInfo[1]) {
                // Busy time is total minus idle, and usage is growth in busy over growth in total:
                // totals 1000 then 1200 with idle 600 then 650 give busy 400 then 550, so 150 /
                // 200 = 0.75.
                result = 1.0 * ((cpuInfo[1] - idleInfo[1])-(cpuInfo[0] - idleInfo[0])) / (cpuInfo[1]-cpuInfo[0]);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        cpuUsage = result;
    }

    // schedules a relaunch of the app, then finishes and kills the current process
    public void restartApp() {
        try {
            // The package's launch intent is wrapped with request code 0; FLAG_CANCEL_CURRENT
            // cancels any earlier pending intent with the same identity, so an alarm set by a
            // previous call no longer fires.
            PendingIntent intent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm fires after the process is killed below. The launch intent is held by
            // AlarmManager and outlives this process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, intent);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // The kill waits 4.5 s, half a second before the 5 s alarm, so the relaunch comes after
        // the old process is gone; this thread runs even if scheduling the alarm threw, and then
        // the app simply exits.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(4500L);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
                // finish is called from this background thread just before killProcess ends the
                // process.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }

    /**
     * Every exception except one from close is swallowed, so a missing asset returns null while an
     * empty asset returns a zero-length array.
     */
    public byte[] readFileDataFromAssets(String filename) throws IOException {
        byte[] result = null;

        InputStream is = null;
        try {
            is = assetManager.open(filename);
            int bytes_available = is.available();
            result = new byte[bytes_available];
            // The buffer is sized from available() and filled by reads until it is full or the
            // stream ends.
            int offset = 0;
            int count;
            // read returns -1 at end of stream; the > 0 test also stops on a 0 result, so the loop
            // cannot spin without progress.
            while(offset < result.length && (count = is.read(result, offset, result.length - offset)) > 0) {
                offset += count;
            }
        }
        catch(Exception e) {

        }
        finally {
            if(is != null) {
                is.close();
            }
        }
        return result;
    }

    public String getDeviceId_2() {
        String s = "Unknown";
        try {
            if (telManager != null) {
                // Any exception, such as a SecurityException when phone-state permission is
                // missing, is caught and "Unknown" is returned.
                s = telManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @SuppressLint("NewApi")
    public String getDeviceId1(String str) {
        String s = "Unknown";
        try {
            if(telManager != null) {
                // str is parsed as the SIM slot index; a null or non-numeric str throws
                // NumberFormatException, which is caught so "Unknown" is returned.
                s = telManager.getDeviceId(Integer.valueOf(str));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getWlanId(String str) {
        String s = "Unknown";
        try {
            if (wifiManager != null) {
                // str is ignored; when getConnectionInfo returns null the dereference throws into
                // the empty catch and "Unknown" is returned.
                s = wifiManager.getConnectionInfo().getMacAddress();
            }
        }
        catch (Exception e) {

        }
        return s;
    }

    @SuppressLint("NewApi")
    public String getImeiId(String str) {
        String devId = "Unknown";
        try {
            if(telManager != null) {
                // "0" uses the no-argument getImei for the default slot, any other number is
                // passed as a slot index, and a value that fails to parse leaves "Unknown" through
                // the empty catch.
                if(Integer.valueOf(str) == 0) {
                    devId = telManager.getImei();
                }
                else {
                    devId = telManager.getImei(Integer.valueOf(str));
                }
            }
        }
        catch(Exception e) {

        }
        return devId;
    }

    /**
     * Both getDeviceIds variants ignore str and return -1.
     */
    public int getDeviceIds(String str) {
        return -1;
    }

    public int getDeviceIds1(String str) {
        return -1;
    }

    public String getBrandName() {
        String s = "Unknown";
        try {
            s = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getSimOperatorName(String str) {
        String s = "unknown";
        try {
            if(telManager != null) {
                // str is ignored; the fallback here is lowercase "unknown", unlike the "Unknown"
                // of most other getters.
                s = telManager.getSimOperatorName();
            }
        }
        catch(Exception e) {

        }
        return s;
    }

    public String getNetworkType(String str) {
        int temp = -1;
        try {
            if(telManager != null) {
                // The TelephonyManager network-type constant is returned as a decimal string, or
                // "-1" when no manager exists or the call throws.
                temp = telManager.getNetworkType();
            }
        }
        catch(Exception e) {

        }
        return String.valueOf(temp);
    }

    public String getManuFacturerName() {
        String s = "Unknown";
        try {
            s = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getAndroidId() {
        String s = "Unknown";
        try {
            // Reads the ANDROID_ID key through Settings.System with this activity's content
            // resolver; "Unknown" only if the call throws.
            s = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 检测设备是否被root
     */
    public boolean isRootDevice() {
        boolean bRet = false;

        try {
            // Only these two fixed paths are tested; the device counts as rooted if either su
            // binary exists.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                bRet = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * 复制文件到指定的目录中
     */
    public boolean copyFile(String assetFileName, String destFileName) throws IOException {
        InputStream is = null;
        boolean bRet = false;
        FileOutputStream os = null;

        try {
            is = assetManager.open(assetFileName);
            os = new FileOutputStream(destFileName);
            byte[] buffer = new byte[1024];
            int read = 0;

            // Copies in 1 KB chunks; bRet turns true only when read reports end of stream, so a
            // failure while opening, reading or writing returns false, and the destination may
            // already be created or partly written.
            while(true) {
                if((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                else {
                    bRet = true;
                    break;
                }
            }
        }
        catch(Exception e) {
            Log.w("Unity", "Copy file " + assetFileName + " to " + destFileName + " failed: " + e.getMessage());
        }
        finally {
            // An IOException from close is not caught here and reaches the caller, even after a
            // complete copy.
            if(is != null) {
                is.close();
            }
            if(os != null) {
                os.close();
            }
        }

        return bRet;
    }

    // test if the specified file exists in assets folder
    public boolean isExistAssetFile(String fileName) {
        boolean flag = false;
        try {
            // A successful open is taken as proof that the asset exists; any exception, a missing
            // file included, leaves false.
            InputStream is = assetManager.open(fileName);
            flag = true;
            is.close();
        }
        catch(Exception e) {

        }

        return flag;
    }

    //异型屏判定规则：满足任意一条即为异型屏（华为、小米、OPPO、VIVO、安卓P样例）

    public boolean isNotchScreen () {
        // The || chain stops at the first hit; each vendor probe first checks Build.MANUFACTURER,
        // so on other brands only the DisplayCutout test does real work. The Xiaomi probe counts
        // only when its ro.miui.notch lookup equals 1.
        return  (hasNotchAtXiaoMi("ro.miui.notch",this)==1 || hasNotchAtHuawei(this) || hasNotchAtOPPO(this) || hasNotchAtVivo(this) || hasNotchInScreenCurrency(this));
    }

    @SuppressLint("NewApi")
    public static  boolean hasNotchInScreenCurrency(Activity ac) {
        // DisplayCutout exists only from Android P on, so older versions report false.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.P) {
            return false;
        }

        boolean ret = false;
        try {

            // getRootWindowInsets is null while the decor view is not attached, for example before
            // the window is shown; the NullPointerException is caught and false returned, so the
            // answer depends on when this is called.
            DisplayCutout displayCutout = ac.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            ret = displayCutout != null;

        }catch (Exception ex) {

        }

        return ret;
    }

    /**
     * 小米是否开启刘海 1:true
     */
    public static  int hasNotchAtXiaoMi(String paramString ,Activity ac)
    {
        int ret=0;
        if (!isXiaomi()){
            return 0;
        }
        try {
            ClassLoader classLoader = ac.getClassLoader();
            // SystemProperties is a hidden platform class, so it is reached through the activity's
            // class loader and reflection.
            Class SystemProperties =
                    classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = paramString;
            valueArgs[1] = 0;//第二个参数为默认值
            // Looks up getInt(String key, int default) and invokes it statically; an absent
            // property yields the default 0, and any caught reflection failure also leaves 0.
            Method hasInDisplayCutout = SystemProperties.getMethod("getInt", typeArgs);

            ret = (Integer) hasInDisplayCutout.invoke(SystemProperties, valueArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * vivo 刘海屏检测
     * */
    public static boolean hasNotchAtVivo(Context context){
        if (!isVivo()){
            return false;
        }
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // FtFeature is loaded by name, so on builds without it the ClassNotFoundException is
            // logged and false returned.
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks whether feature bit VIVO_NOTCH (0x20) is supported; the static method needs no
            // instance, so the class object is passed as receiver.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG,"hasNotchAtVivo Exception");
        }
        return ret;
    }

    /**
     * 获取是否刘海屏
     * */
    public static boolean hasNotchAtHuawei(Context context) {
        if (!isHuawei()){
            return false;
        }
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Calls the static hasNotchInScreen() of the Huawei framework class by reflection; a
            // missing class or method is logged and gives false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG,"hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG,"hasNotchAtHuawei Exception");
        }
        return ret;
    }



    /**
     * OPPO 系统
     */

    public static boolean hasNotchAtOPPO(Context context) {
        if (!isOppo()){
            return false;
        }
        try{
            // OPPO reports its notch as a named system feature, so the package manager is asked
            // directly with no reflection.
            String FEATURE_OPPO = "com.oppo.feature.screen.heteromorphism";
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature(FEATURE_OPPO);
        }catch (Exception ex){
            Log.e(TAG,"hasNotchAtOPPO Exception:" + ex.getMessage());
        }

        return false;
    }
    /**
     * 小米 系统
     */
    @SuppressLint("DefaultLocale")
    public static  boolean isXiaomi() {
        boolean ret = false;
        try {
            // Both sides are lowercased, making the comparison with Build.MANUFACTURER
            // case-insensitive; any exception is logged and treated as false.
            ret = "Xiaomi".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * 华为 系统
     */
    @SuppressLint("DefaultLocale")
    public static  boolean isHuawei() {
        boolean ret = false;
        try {
            ret = "huawei".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            ret = false;
        }
        return ret;
    }
    /**
     * OPPO 系统
     */
    @SuppressLint("DefaultLocale")
    public static  boolean isOppo() {
        boolean ret = false;
        try {
            ret = "oppo".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            ret = false;
        }
        return ret;
    }
    /**
     *VIVO 系统
     */
    @SuppressLint("DefaultLocale")
    public static  boolean isVivo() {
        boolean ret = false;
        try {
            ret = "vivo".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            ret = false;
        }
        return ret;
    }

    @SuppressLint("NewApi")
    public void getNotchSetting(String str) {
        Log.i("Android","getNotchSetting=="+str);
        try {
            int state = 0;
            // Xiaomi reads the global setting force_black and Huawei the secure setting
            // display_notch_status, both 0 when unset; OPPO, vivo and all other brands get the
            // fixed codes 5, 6 and 7 without reading any setting.
            if(isXiaomi())
                state = android.provider.Settings.Global.getInt(this.getContentResolver(), "force_black", 0);
            else if(isHuawei())
                state = android.provider.Settings.Secure.getInt(this.getContentResolver(), "display_notch_status", 0);
            else if(isOppo())
                state = 5;
            else if(isVivo())
                state = 6;
            else
                state = 7;

            // The reply reads like {"state":0,"desc":"Get Phone
            // NotchSetting","funName":"GetNotchSettingResult"}; str is only logged, and on an
            // exception nothing is sent.
            JSONObject json = new JSONObject();
            json.put("state", state);
            json.put("desc", "Get Phone NotchSetting");
            json.put("funName","GetNotchSettingResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    public void getStatusBarHeight(String str) {
        Log.i("Android","getStatusBarHeight=="+str);
        try{
            // getIdentifier returns 0 when the framework has no status_bar_height dimension, and 0
            // pixels are then reported.
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int barheight = (resId>0) ? getResources().getDimensionPixelSize(resId) : 0;
            JSONObject json = new JSONObject();
            json.put("barHeight", barheight);
            json.put("desc", "Get Phone Bar Height");
            json.put("funName","GetBarHeightResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public boolean isHaveSysFeature(String str) {
        boolean ret=false;
        try{
            // str is a PackageManager feature name such as "android.hardware.camera"; an exception
            // also gives false.
            ret = this.getPackageManager().hasSystemFeature(str);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    public void copyTextToClipboard(String text) {
        try {
            // Fetching the service again here lets copying work even if the lookup in onCreate
            // failed, and it also sets the field that getTextFromClipboard reads; "data" is the
            // clip's label.
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", text);
            clipboard.setPrimaryClip(clipData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void getTextFromClipboard(String str) {
        String text = "unknown";
        try {
            // Only a plain-text primary clip is read, and only its first item; any other clip
            // leaves "unknown".
            if(clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // If the item has no text, toString throws, the exception is caught, and "unknown"
                // is still what gets sent.
                text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // Sent from finally, so Unity gets a reply on every path, and it is the raw text
            // rather than a JSON object.
            callbackUnityInterface(text);
        }
    }

    public String getMiit_mdidInfo(String str) {
        // str is ignored; a null deviceInfo is replaced by "unknown" before being returned.
        if(deviceInfo == null) {
            deviceInfo = "unknown";
        }
        return deviceInfo;
    }

    public void isCanGetDeviceInfo(String str) {
        Log.i("Android","------ get device info ------");
    }

    /**
     * Collects the DeviceHelperUtil sensor and simulator results and the manufacturer into one
     * JSON reply with code 1; because the catch is empty, an exception in any step means no
     * message reaches Unity.
     */
    public void getDeviceBuildInfos(String str){
        Log.i("Android","------ device build info ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            json.put("lightSensor",DeviceHelperUtil.hasLightSensor(this));
            json.put("simulator", DeviceHelperUtil.isSimulator(this));
            json.put("proximitySensor",DeviceHelperUtil.hasProximitySensor(this));
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("funName","GetDeviceBuildInfosResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    public void getDeviceBuildInfo(String str){
        Log.i("Android","------ device build infos ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            // Same pattern as the combined query: one field, code 1, a distinct funName, and no
            // reply if anything throws.
            json.put("deviceInfo",DeviceHelperUtil.getDeviceBuildInfo(this));
            json.put("funName","GetDeviceBuildInfoResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    public void getHasLightSensor(String str) {
        Log.i("Android","------ LightSensor ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            json.put("lightSensor",DeviceHelperUtil.hasLightSensor(this));
            json.put("funName","GetHasLightSensorInfoResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    public void getHasProximitySensor(String str) {
        Log.i("Android","------ LightSensor ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            json.put("proximitySensor",DeviceHelperUtil.hasProximitySensor(this));
            json.put("funName","GetHasProximitySensorInfoResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    public void getIsSimulator(String str){
        Log.i("Android","------ Simulator ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            json.put("simulator", DeviceHelperUtil.isSimulator(this));
            json.put("funName","GetSimulatorInfoResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    /**
     * Reports Build.MANUFACTURER as sent by the vendor probes' checks; as in the other sensor
     * queries, failures send nothing.
     */
    public void getDeviceManufacturer(String str){
        Log.i("Android","------ manufacturer ------");
        try{
            JSONObject json = new JSONObject();
            json.put("code", 1);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("funName","GetManufacturerInfoResult");
            callbackUnityInterface(json.toString());
        }catch(Exception e){

        }
    }

    /**
     * callback the unity interface
     */
    protected void callbackUnityInterface(String message) {
        try {
            // Delivers the message to method OnExternCall on the GameObject named "GameApp"; in
            // the JSON replies the funName field names which request the message answers.
            UnityPlayer.UnitySendMessage("GameApp", "OnExternCall", message);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** show log information for debug */
    protected void showLog(String text) {
        Log.i("Android", text);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the CPU sampler is stopped here; a restart thread started by restartApp is not
        // tracked by this activity.
        if(thread != null) {
            thread.interrupt();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
