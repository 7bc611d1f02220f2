/*
 * Robolectric tests of MainActivity's public methods that the game calls, each run on a freshly
 * built activity. They cover device facts from Build and system-service shadows, slot parsing, CPU
 * sampling, asset reading and copying, notch and status bar replies, the clipboard, sensor and
 * simulator checks, restart scheduling and the options menu. Replies sent through UnitySendMessage
 * are read back with UnityMessages: by funName for JSON replies, and as the last raw message
 * otherwise.
 */
package com.fendatro.api;

import static com.fendatro.UnityMessages.last;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fendatro.UnityMessages;
import com.fendatro.gscqsr.assc.MainActivity;
import com.peldevik.sdk.plug.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WMActivityTest {
    // Robolectric 4.18 ignores android_merged_assets, so use an asset every device has.
    private static final String ASSET = "images/android-logo-mask.png";
    private MainActivity a;

    @Before
    public void setUp() {
        // Runs create, start and resume, so each test gets a fully started activity.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deviceFactsComeFromBuildAndSystemServices() {
        // These Build values are set after the activity was created, so the asserts hold only if
        // the getters read Build when they are called.
        ShadowBuild.setModel("M1");
        ShadowBuild.setBrand("B1");
        ShadowBuild.setManufacturer("F1");
        ShadowBuild.setVersionRelease("15");
        ShadowTelephonyManager t = shadowOf(a.getSystemService(TelephonyManager.class));
        t.setSimOperator("46001");
        t.setSimOperatorName("Uni");
        t.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Slots 0 and 1 get different values, so each assert shows which slot a getter reads:
        // getDeviceId_2 gives the slot-0 "d0", and getDeviceId1("1") gives "d1".
        t.setDeviceId("d0");
        t.setDeviceId(1, "d1");
        t.setImei("i0");
        t.setImei(1, "i1");
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        // Android redirects System "android_id" to Secure; Robolectric's System shadow does not.
        Settings.System.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        // The MAC address comes from the WifiManager connection info.
        WifiInfo w = ShadowWifiInfo.newInstance();
        shadowOf(w).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(a.getSystemService(WifiManager.class)).setConnectionInfo(w);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getFreeMemory is expected to return availMem unchanged.
        mi.availMem = 4321L;
        shadowOf(a.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
        // Only f.x is registered, so f.y reports false.
        shadowOf(a.getPackageManager()).setSystemFeature("f.x", true);

        assertEquals("M1", a.getPhoneModel());
        assertEquals("B1", a.getBrandName());
        assertEquals("F1", a.getManuFacturerName());
        assertEquals("15", a.getSysVersion());
        assertEquals("46001", a.getPhoneSIM());
        assertEquals("Uni", a.getSimOperatorName(""));
        assertEquals(String.valueOf(TelephonyManager.NETWORK_TYPE_LTE), a.getNetworkType(""));
        assertEquals("aid", a.getAndroidId());
        assertEquals("d0", a.getDeviceId_2());
        assertEquals("d1", a.getDeviceId1("1"));
        assertEquals("i0", a.getImeiId("0"));
        assertEquals("i1", a.getImeiId("1"));
        assertEquals("aa:bb:cc:dd:ee:ff", a.getWlanId(""));
        assertEquals(4321L, a.getFreeMemory());
        assertFalse(a.isRootDevice());
        assertTrue(a.isHaveSysFeature("f.x"));
        assertFalse(a.isHaveSysFeature("f.y"));
    }

    @Test
    public void badSlotTextGivesUnknown() {
        // Slot text that is not a number gives "Unknown" from both getters instead of an
        // exception.
        assertEquals("Unknown", a.getDeviceId1("x"));
        assertEquals("Unknown", a.getImeiId("x"));
    }

    @Test
    public void cpuUsageIsZeroThenSampled() throws Exception {
        // The first read is 0.0, before any sample exists; await then idles the main looper for up
        // to 10 s until a sample arrives.
        assertEquals(0.0, a.getCpuUsage(), 0);
        UnityMessages.await(() -> a.getCpuUsage() != 0.0);
        double u = a.getCpuUsage();
        // A sample is either -1.0 or a fraction from 0 to 1; the assert message shows the value on
        // failure.
        assertTrue(String.valueOf(u), u == -1.0 || (u >= 0 && u <= 1));
    }

    @Test
    public void assetsAreFoundReadAndCopied() throws Exception {
        // The expected bytes come straight from AssetManager, so the read and the copy are both
        // checked byte for byte.
        byte[] want = a.getAssets().open(ASSET).readAllBytes();
        File dest = new File(a.getFilesDir(), "c.png");
        assertTrue(a.isExistAssetFile(ASSET));
        assertArrayEquals(want, a.readFileDataFromAssets(ASSET));
        assertTrue(a.copyFile(ASSET, dest.getPath()));
        assertArrayEquals(want, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void missingAssetGivesFalseOrNull() throws Exception {
        File dest = new File(a.getFilesDir(), "m.txt");
        assertFalse(a.isExistAssetFile("none.txt"));
        assertNull(a.readFileDataFromAssets("none.txt"));
        assertFalse(a.copyFile("none.txt", dest.getPath()));
        // A failed copy leaves no empty target file behind.
        assertFalse(dest.exists());
        // Copying into a path whose parent directories do not exist is expected to return false.
        assertFalse(a.copyFile(ASSET, new File(dest, "no/dir").getPath()));
    }

    @Test
    public void screenNotchAndStatusBar() throws Exception {
        assertFalse(a.isNotchScreen());
        a.getNotchSetting("");
        // With the default build the reply's state is 7, against the 1 that the next test sets up.
        assertEquals(7, last("GetNotchSettingResult").getInt("state"));
        a.getStatusBarHeight("");
        int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The reply must match the platform's status_bar_height dimension in pixels.
        assertEquals(a.getResources().getDimensionPixelSize(id), last("GetBarHeightResult").getInt("barHeight"));
    }

    @Test
    public void notchSettingReadsXiaomiSetting() throws Exception {
        // Setting this manufacturer and the global force_black value to 1 makes the reply's state
        // 1.
        ShadowBuild.setManufacturer("Xiaomi");
        Settings.Global.putInt(a.getContentResolver(), "force_black", 1);
        a.getNotchSetting("");
        assertEquals(1, last("GetNotchSettingResult").getInt("state"));
    }

    @Test
    public void clipboardReadsOtherAppsTextAndOwnCopy() {
        // The clip is set as another app would set it; the reply is the raw text, not JSON, so the
        // last raw message is checked.
        a.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("x", "code-from-browser"));
        a.getTextFromClipboard("");
        List<String> all = UnityMessages.all();
        assertEquals("code-from-browser", all.get(all.size() - 1));
        // Text copied by the activity itself reads back the same way.
        a.copyTextToClipboard("hello");
        a.getTextFromClipboard("");
        all = UnityMessages.all();
        assertEquals("hello", all.get(all.size() - 1));
    }

    @Test
    public void deviceChecksReplyWithResults() throws Exception {
        // Only a light sensor is added, so proximity reports false.
        shadowOf(a.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        ShadowBuild.setManufacturer("Acme");
        a.getIsSimulator("");
        // With the default fingerprint the device is not a simulator; once the fingerprint becomes
        // generic/x, both later checks report true.
        assertFalse(last("GetSimulatorInfoResult").getBoolean("simulator"));
        ShadowBuild.setFingerprint("generic/x");
        a.getDeviceBuildInfos("");
        JSONObject r = last("GetDeviceBuildInfosResult");
        assertTrue(r.getBoolean("lightSensor"));
        assertFalse(r.getBoolean("proximitySensor"));
        assertTrue(r.getBoolean("simulator"));
        assertEquals("Acme", r.getString("manufacturer"));
        a.getDeviceBuildInfo("");
        // deviceInfo is a JSON string nested inside the reply, so it is parsed a second time.
        JSONObject info = new JSONObject(last("GetDeviceBuildInfoResult").getString("deviceInfo"));
        assertEquals("generic/x", info.getString("fingerprint"));
        assertTrue(info.getBoolean("isSimulator"));
        a.getHasLightSensor("");
        assertTrue(last("GetHasLightSensorInfoResult").getBoolean("lightSensor"));
        a.getHasProximitySensor("");
        assertFalse(last("GetHasProximitySensorInfoResult").getBoolean("proximitySensor"));
        a.getIsSimulator("");
        assertTrue(last("GetSimulatorInfoResult").getBoolean("simulator"));
        a.getDeviceManufacturer("");
        assertEquals("Acme", last("GetManufacturerInfoResult").getString("manufacturer"));
    }

    @Test
    public void restartAppSchedulesRelaunchThenFinishesAndKills() throws Exception {
        // restartApp sets an RTC alarm whose PendingIntent starts MainActivity. The activity is
        // not yet finishing right after the call, so finish and the process kill come later, and
        // await waits up to 10 s for the kill.
        a.restartApp();
        ShadowAlarmManager.ScheduledAlarm al = shadowOf(a.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, al.type);
        assertTrue(shadowOf(al.operation).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(al.operation).getSavedIntent().getComponent().getClassName());
        assertFalse(a.isFinishing());
        UnityMessages.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(a.isFinishing());
        // The relaunch time still lies in the future after the kill.
        assertTrue(al.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void optionsMenuConsumesOnlyConfiguredId() {
        // Only the item with this id is consumed; any other id gives false.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.integer.abc_config_activityDefaultDur)));
        assertFalse(a.onOptionsItemSelected(new RoboMenuItem(12345)));
    }
}
