/*
 * Checks the customer-service feature of MainActivity against a local HTTP server started from
 * CustomerServiceServer. initKf sends an app key and, once answered, sets a third switch and the
 * YYVoice switch. showKf then opens SlyxServicerActivity, whose WebView loads the service URL
 * carrying the user as URL-encoded Base64 JSON. When isGrag is true, showKf instead shows a
 * floating TextView entry at dragX, dragY. ChannelInitializer and KfManager hold static instances,
 * so start clears them and starts a fresh server before building the activity, and stop shuts the
 * server down after each test.
 */
package com.peldevik.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendatro.UnityMessages;
import com.fendatro.gscqsr.assc.MainActivity;
import com.peldevik.sdk.plug.kf.KfManager;
import com.peldevik.sdk.plug.server.CustomerServiceServer;
import com.peldevik.sdk.plug.util.ChannelInitializer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Base of every page URL; the encoded user follows args=.
     */
    private static final String SERVICE_URL = "http://127.0.0.1:18931/kf?args=";
    /**
     * Ends without a closing brace: user() appends extra fields and the brace, then turns single
     * quotes into double quotes. vipLevel is a number while gameNum is a string.
     */
    private static final String USER = "{'userAccount':'acc1','userId':'30007245','nickName':'nick','serverId':'S12',"
            + "'serverName':'S12N','roleName':'hero','roleId':'role123','roleLevel':'14','vipLevel':2,"
            + "'gameNum':'72','gameName':'yiTian','channelName':'ch'";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void start() throws Exception {
        // The singletons belong to one app; each test has a new one.
        ReflectionHelpers.setStaticField(ChannelInitializer.class, "instance", null);
        ReflectionHelpers.setStaticField(KfManager.class, "instance", null);
        // Started before the activity, so the first init request has a server to reach.
        server = CustomerServiceServer.start(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void initKf(String appKey) throws Exception {
        game.initKf(appKey);
        // Init answers asynchronously and getThirdSwitch stays -1 until the reply arrives, so this
        // waits for any other value.
        UnityMessages.await(() -> game.getThirdSwitch() != -1);
    }

    private static String user(String more) {
        return (USER + more + "}").replace('\'', '"');
    }

    private SlyxServicerActivity openedPage() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SlyxServicerActivity.class.getName(), started.getComponent().getClassName());
        // Building the page from the exact intent that was started lets it see the extras showKf
        // put there. Taking the intent also removes it from the started list.
        return Robolectric.buildActivity(SlyxServicerActivity.class, started).setup().get();
    }

    private static WebView pageView(SlyxServicerActivity page) {
        // The page's WebView is expected as the first child of the content root.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static TextView floatingEntry() {
        // Floating entries are added to the window manager rather than to a layout, so its list of
        // views is searched for the first TextView. Null means none is showing.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    @Test
    public void initKfGivesTheKeysThirdSwitchAndYYVoiceSwitch() throws Exception {
        // Before init the YYVoice switch is false. Key lzjx_360 yields a third switch of 2 and
        // turns the switch on.
        assertFalse(CmgePlugManager.getInstance().getYYVoiceSwitch(app));
        initKf("lzjx_360");
        assertEquals(2, game.getThirdSwitch());
        assertTrue(CmgePlugManager.getInstance().getYYVoiceSwitch(app));
    }

    @Test
    public void initializerGivesMinusOneForARefusedKeyOrNoServer() {
        ChannelInitializer initializer = ChannelInitializer.getInstance(app);
        // A key the server refuses and a key sent with no server running both give -1.
        assertEquals(-1, initializer.init("unknown_key"));
        server.stop(0);
        assertEquals(-1, initializer.init("lzjx_360"));
    }

    @Test
    public void showKfOpensThePageWithTheEncodedUser() throws Exception {
        initKf("lzjx_360");
        // The role name holds a double quote and a backslash, so the round trip is checked for
        // characters JSON must escape. It is set through JSONObject so the argument itself is
        // valid JSON.
        String name = "Li \"Bai\" \\1";
        game.showKf(new JSONObject(user(",'isGrag':false")).put("roleName", name).toString());
        SlyxServicerActivity page = openedPage();
        String url = shadowOf(pageView(page)).getLastLoadedUrl();
        assertTrue(url.startsWith(SERVICE_URL));
        // Decoding runs in this order: strip the prefix, URL-decode, Base64-decode, read as UTF-8,
        // then parse as JSON.
        String args = new String(Base64.decode(URLDecoder.decode(url.substring(SERVICE_URL.length()), "UTF-8"), Base64.DEFAULT), "UTF-8");
        JSONObject json = new JSONObject(args);
        // userAccount appears as userInfo.username, the numeric vipLevel 2 as the string "2", and
        // the string gameNum "72" as the integer gameInfo.id 72.
        assertEquals("acc1", json.getJSONObject("userInfo").getString("username"));
        assertEquals("2", json.getJSONObject("userInfo").getString("vipLevel"));
        assertEquals(name, json.getJSONObject("userInfo").getString("roleName"));
        assertEquals(72, json.getJSONObject("gameInfo").getInt("id"));
    }

    @Test
    public void pageGetsThePickedFileAndNullOnCancel() throws Exception {
        initKf("lzjx_360");
        game.showKf(user(",'isGrag':false"));
        SlyxServicerActivity page = openedPage();
        WebView view = pageView(page);
        Uri shot = Uri.parse("content://files/shot.png");
        // A one-element holder lets the lambda store the callback's value, since a lambda cannot
        // assign a local variable.
        Uri[][] got = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> got[0] = value, null);
        // The chooser is expected to start an ACTION_GET_CONTENT picker for a result. Answering it
        // with RESULT_OK and a data Uri delivers that Uri as the single element.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals(shot, got[0][0]);
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> got[0] = value, null);
        // A cancelled pick with no data intent delivers null to the callback rather than an empty
        // array.
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void showKfWithAMissingKeyOpensNothing() throws Exception {
        initKf("lzjx_360");
        // Removing gameNum from the user JSON makes showKf start no page at all.
        game.showKf(user(",'isGrag':false").replace("\"gameNum\":\"72\",", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void floatingEntryShowsMovesOpensThePageAndHides() throws Exception {
        initKf("lzjx_360");
        // The first showKf places the entry at 100, 200. A second showKf reuses the same view and
        // moves it to 30, 40.
        game.showKf(user(",'isGrag':true,'dragX':100,'dragY':200"));
        TextView entry = floatingEntry();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) entry.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(200, params.y);
        game.showKf(user(",'isGrag':true,'dragX':30,'dragY':40"));
        assertEquals(entry, floatingEntry());
        assertEquals(30, ((WindowManager.LayoutParams) entry.getLayoutParams()).x);
        // Clicking the entry opens the page, which openedPage checks. hideKf removes the entry,
        // and so does destroying the activity after a new showKf.
        entry.performClick();
        openedPage();
        game.hideKf("");
        assertNull(floatingEntry());
        game.showKf(user(",'isGrag':true,'dragX':0,'dragY':0"));
        controller.pause().stop().destroy();
        assertNull(floatingEntry());
    }

    @Test
    public void userCareIsSupported() throws Exception {
        game.isExistUserCare("");
        // No initKf is called in this test, yet the user-care answer is expected to be true.
        assertTrue(UnityMessages.last("IsSupportUserCare").getBoolean("userCare"));
    }

    @Test
    public void pageChecksRoleInfoNetworkAndInit() {
        UserRoleInfo role = new UserRoleInfo("a", "1", "n", "s", "sn", "r", "ri", "1", 0);
        // A null role only shows a toast. With a role but no init, the page opens, shows a toast
        // and finishes.
        SlyxServicerActivity.startServicer(app, null, "72", "g", "c");
        assertEquals("角色信息为空", ShadowToast.getTextOfLatestToast());
        SlyxServicerActivity.startServicer(app, role, "72", "g", "c");
        // Not initialised: the page closes.
        SlyxServicerActivity page = openedPage();
        assertEquals("请初始化客服！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Clearing the active network makes startServicer show a connection-failure toast and
        // start no page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SlyxServicerActivity.startServicer(app, role, "72", "g", "c");
        assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void demoButtonsInitOpenAndClose() throws Exception {
        CmgePlugDemo demo = Robolectric.buildActivity(CmgePlugDemo.class).setup().get();
        // The init button reports the result and the third switch in a toast: 1 and 2 while the
        // server is up, 0 and 0 after it is stopped.
        demo.findViewById(R.id.initId).performClick();
        // The toast comes after the asynchronous init, so the count is awaited: above 0 for the
        // first, above 1 for the second.
        UnityMessages.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("this result: 1, third :2", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.bbsId).performClick();
        openedPage();
        // Calling showKf on CmgePlugManager at 10, 10 with a null role still shows the floating
        // entry, which the close button removes.
        CmgePlugManager.getInstance().showKf(demo, 10, 10, null, "72", "g", "c");
        assertTrue(floatingEntry() != null);
        demo.findViewById(R.id.closeId).performClick();
        assertNull(floatingEntry());
        server.stop(0);
        demo.findViewById(R.id.initId).performClick();
        UnityMessages.await(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("this result: 0, third :0", ShadowToast.getTextOfLatestToast());
    }
}
