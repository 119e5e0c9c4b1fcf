/*
 * Robolectric tests that drive BAIDUChannelInterfaceImpl as a game would, with the test class
 * itself as every callback, so each callback appends a short string to events for the assertions
 * to compare. Tests set BDGameSDK.account to choose who logs in and fire its kept listeners by
 * hand, while LoginServer validates and records reports over HTTP on a loopback port. Answers
 * posted to the main looper arrive only when a test idles it; those waiting on the server come
 * from other threads, so await polls.
 */
package com.belrevex.open.fastaccess.channel.impl.baidu;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.belrevex.open.fastaccess.channel.*;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.sun.net.httpserver.HttpServer;

import loginserver.LoginServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** The channel as a game drives it, against the SDK stand-in and the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BAIDUChannelInterfaceImplTest implements InitCallback, LoginCallback, PayCallback, ExitCallback, RealNameAuthCallBack {

    /**
     * Holds all four settings; appId 123 and exchangeRatio 10 reappear in the assertions on the
     * SDK setting and on the pay order.
     */
    private static final String CONFIG = "{\"appId\":\"123\",\"productKey\":\"key\",\"landscape\":true,\"exchangeRatio\":\"10\"}";
    /**
     * Has a productKey, so it passes the channel's checks, but BDGameSDK.init refuses appId 0
     * because it is not positive, so init fails.
     */
    private static final String BAD_APP_ID = "{\"appId\":\"0\",\"productKey\":\"key\"}";
    private static HttpServer server;

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = LoginServer.start(0);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BAIDUChannelInterfaceImpl channel(String config) {
        BAIDUChannelInterfaceImpl channel = new BAIDUChannelInterfaceImpl(new BuildPackageInfo(
                new BuildPackageInfo.ChannelInfo(config), "http://localhost:" + server.getAddress().getPort()));
        channel.setInitCallback(this);
        channel.setLoginCallback(this);
        return channel;
    }

    private BAIDUChannelInterfaceImpl started(String config) {
        BAIDUChannelInterfaceImpl channel = channel(config);
        channel.onCreate(activity);
        channel.applicationInit(activity);
        // Delivers BDGameSDK's init answer, which is posted to the main looper, so initSuccess or
        // initFail is in events on return.
        shadowOf(getMainLooper()).idle();
        return channel;
    }

    /**
     * Returns a channel whose login as uid the server has validated, emptying events before and
     * after so a test sees only what comes next.
     */
    private BAIDUChannelInterfaceImpl loggedIn(String uid) {
        events.clear();
        BAIDUChannelInterfaceImpl channel = started(CONFIG);
        BDGameSDK.account = uid;
        channel.login(activity, null);
        await(events, 2);
        assertEquals(asList("initSuccess", "login:" + uid), events);
        events.clear();
        return channel;
    }

    /** Runs the main looper until list has n items, while the login server answers. */
    private void await(List<String> list, int n) {
        // At most 500 rounds of 10 ms each, about 5 s; it then returns anyway, and the following
        // assertion shows the shortfall.
        for (int i = 0; i < 500 && list.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
    }

    @Test
    public void configureReadsExtendInfoAndMissingSettingsOnlyToast() {
        started(CONFIG);
        assertEquals(123, BDGameSDK.setting.getAppID());
        assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, BDGameSDK.setting.getOrientation());

        BDGameSDK.setting = null;
        // Pairs of config and expected toast: an empty config, one without appId, and one with
        // appId but no productKey.
        String[] configsAndToasts = {"", "百度配置文件加载失败...", "{}", "百度init appId为空", "{\"appId\":\"1\"}", "百度init productKey为空"};
        for (int i = 0; i < configsAndToasts.length; i += 2) {
            channel(configsAndToasts[i]).onCreate(activity);
            assertEquals(configsAndToasts[i + 1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(BDGameSDK.setting);
    }

    @Test
    public void initReportsOnceWhicheverEventComesFirst() {
        started(CONFIG);
        BAIDUChannelInterfaceImpl sdkFirst = channel(CONFIG);
        sdkFirst.onCreate(activity);
        // Idling before applicationInit lets the SDK's init answer come first, the reverse of
        // started(); one initSuccess is expected either way.
        shadowOf(getMainLooper()).idle();
        sdkFirst.applicationInit(activity);
        started(BAD_APP_ID);
        assertEquals(asList("initSuccess", "initSuccess", "initFail"), events);
    }

    @Test
    public void loginValidatesWithServerShowsFloatViewAndReports() {
        LoginServer.reports.clear();
        loggedIn("1001");
        assertTrue(BDGameSDK.floatViewShown);
        // Reports leave on their own threads and reach the server on its threads, so they are
        // awaited; containsAll allows them in either order.
        await(LoginServer.reports, 2);
        assertTrue(LoginServer.reports.containsAll(asList("invokeChannelLogin:", "loginCallback:resultCode:0,hint:登录成功,resultDesc:登录成功")));
    }

    @Test
    public void loginFailuresReachOnLoginFailed() {
        BAIDUChannelInterfaceImpl uninitialised = started(BAD_APP_ID);
        uninitialised.login(activity, null);
        // A second login while the first answer is still pending; only one "未初始化" failure is
        // expected from the two.
        uninitialised.login(activity, null);
        shadowOf(getMainLooper()).idle();
        // Fires the last login listener by hand with code -20; its description is expected as the
        // failure text.
        BDGameSDK.loginListener.onResponse(-20, "取消", null);
        assertEquals(asList("initFail", "loginFailed:未初始化", "loginFailed:取消"), events);

        events.clear();
        // The server refuses an empty uid with 403, and that body is expected to reach
        // onLoginFailed as the message.
        BDGameSDK.account = "";
        started(CONFIG).login(activity, null);
        await(events, 2);
        assertEquals(asList("initSuccess", "loginFailed:token or uid is empty"), events);
    }

    @Test
    public void switchAccountValidatesTheNewAccountOnTheNextLoginOnce() {
        BAIDUChannelInterfaceImpl channel = loggedIn("1001");
        BDGameSDK.account = "1002";
        // Signs the SDK in as 1002 without going through the channel, then reports a change of
        // account through the float window listener.
        BDGameSDK.login(activity, (code, desc, data) -> { });
        shadowOf(getMainLooper()).idle();
        String token = BDGameSDK.getLoginAccessToken();
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        channel.login(activity, null);
        await(events, 2);
        assertEquals(asList("logout", "login:1002"), events);
        // The token is unchanged, so this login validated the switched account's existing session
        // instead of logging in through BDGameSDK again. The next login gets a new token, so that
        // session is reused only once.
        assertEquals(token, BDGameSDK.getLoginAccessToken());

        channel.login(activity, null);
        await(events, 3);
        assertNotEquals(token, BDGameSDK.getLoginAccessToken());

        // A non-zero change-account answer is expected to log out too, at once, as the fourth
        // event.
        BDGameSDK.changeAccountListener.onResponse(-21, "", null);
        assertEquals("logout", events.get(3));
    }

    @Test
    public void sessionInvalidToastsAndLogsOut() {
        started(CONFIG);
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("initSuccess", "logout:会话失效，请重新登录"), events);
    }

    @Test
    public void logoutClosesFloatViewAndSdkLogin() {
        loggedIn("1001").logout(activity, "param");
        assertFalse(BDGameSDK.floatViewShown);
        assertNull(BDGameSDK.getLoginUid());
        assertEquals(asList("logout:param"), events);
    }

    @Test
    public void payAnswersTheCallbackPassedToPay() {
        loggedIn("1001").pay(activity, new PayParams(600, "gem", "order-7"), this);
        shadowOf(getMainLooper()).idle();
        PayOrderInfo order = BDGameSDK.payOrder;
        // 600 reaches totalPriceCent unchanged, ratio 10 comes from CONFIG's exchangeRatio,
        // extInfo from callbackInfo, and cpUid from the logged-in uid.
        assertEquals(asList(600L, 10, "order-7", "1001"), asList(order.getTotalPriceCent(), order.getRatio(), order.getExtInfo(), order.getCpUid()));
        // Further answers fired by hand come after the unpaid -31 that pay itself got: code 0 is
        // expected as a success with the description appended, and -30 as a cancel.
        BDGameSDK.payListener.onResponse(0, "ok", order);
        BDGameSDK.payListener.onResponse(-30, "", order);
        assertEquals(asList("fail:支付失败：未支付", "paid:支付成功:ok", "fail:取消支付"), events);
    }

    @Test
    public void exitConfirms() {
        channel(CONFIG).exit(activity, null, this);
        assertEquals(asList("exit"), events);
    }

    @Test
    public void realNameAuthReadsTheLoginsRecord() {
        List<String> answers = new ArrayList<>();
        for (String uid : new String[] {"1001", "1002", "1003", "1004"}) {
            // Events are read without idling, so each answer must come at once; the expected
            // answers follow each uid's validated login, and 1004 fails.
            loggedIn(uid).getRealNameAuth(activity, this, false);
            answers.addAll(events);
        }
        assertEquals(asList("realName:true,30", "realName:false,17", "realName:true,19", "fail:未实名"), answers);
    }

    @Test
    public void lifecycleReachesTheSdk() {
        BAIDUChannelInterfaceImpl channel = channel(CONFIG);
        channel.onResume(activity);
        assertEquals(activity, BDGameSDK.resumed);
        channel.onPause(activity);
        assertNull(BDGameSDK.resumed);
        channel.onStop(activity);
        channel.onDestroy(activity);
    }

    @Test
    public void isNumericAcceptsDigitsOnly() {
        BAIDUChannelInterfaceImpl channel = channel(CONFIG);
        assertTrue(channel.isNumeric("2024") && channel.isNumeric(""));
        assertFalse(channel.isNumeric("20a4"));
    }

    public void onInitSuccess(String msg) { events.add("initSuccess"); }

    public void onInitFail(String msg) { events.add("initFail"); }

    public void onLoginSuccess(UserLoginResponse response) { events.add("login:" + response.getChannelUid()); }

    public void onLoginFailed(String msg) { events.add("loginFailed:" + msg); }

    public void onLogout() { events.add("logout"); }

    public void onLogout(Object customParam) { events.add("logout:" + customParam); }

    public void onSuccess(String msg) { events.add("paid:" + msg); }

    /**
     * Serves both PayCallback and RealNameAuthCallBack, which share this signature, so failures
     * from either read "fail:".
     */
    public void onFail(String msg) { events.add("fail:" + msg); }

    public void onExitSuccess(String msg) { events.add("exit"); }

    public void onSuccess(boolean isAdult, int age, Object extra) { events.add("realName:" + isAdult + "," + age); }
}
