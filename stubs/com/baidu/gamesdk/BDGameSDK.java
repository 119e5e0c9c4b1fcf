/*
 * Stand-in for Baidu's game SDK, a sign-in and billing service: the members that the channel
 * calls. Init fails for an app id that is not positive, login signs in `account` with a fresh
 * token, pay answers unpaid. Its listeners stay reachable, for what only the SDK starts.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.gamesdk.impl.SDKContext;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    // The account that the next login signs in, as the user would choose it.
    public static String account = "1001";
    public static BDGameSDKSetting setting;
    public static IResponse<Void> changeAccountListener, sessionInvalidListener, loginListener;
    public static IResponse<PayOrderInfo> payListener;
    public static PayOrderInfo payOrder;
    public static boolean floatViewShown;
    public static Activity resumed;
    private static boolean inited;
    private static String loginUid, loginAccessToken;

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        BDGameSDK.setting = setting;
        SDKContext.getInstance().setAppContext(activity.getApplicationContext());
        inited = setting.getAppID() > 0;
        answer(response, inited ? 0 : -1, inited ? "初始化成功" : "appId无效", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        // The stand-in has no announcements.
    }

    public static void login(Activity activity, IResponse<Void> response) {
        loginListener = response;
        if (inited) {
            loginUid = account;
            loginAccessToken = UUID.randomUUID().toString();
        }
        answer(response, inited ? 0 : -1, inited ? "登录成功" : "未初始化", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static void pay(Activity activity, PayOrderInfo order, String extra, IResponse<PayOrderInfo> response) {
        payOrder = order;
        payListener = response;
        answer(response, -31, "未支付", order);
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        resumed = null;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    private static <T> void answer(IResponse<T> response, int code, String desc, T data) {
        new Handler(Looper.getMainLooper()).post(() -> response.onResponse(code, desc, data));
    }
}
