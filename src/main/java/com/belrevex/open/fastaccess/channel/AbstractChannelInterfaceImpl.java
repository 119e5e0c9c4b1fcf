/*
 * Shared base for channel implementations: it holds the game's init and login callbacks, remembers
 * the Context from the latest onCreate or onResume, and talks HTTP to the login server named in
 * BuildPackageInfo. A subclass puts the SDK login's token and uid into sessionId and channelUid,
 * then calls validateSid, which asks the server on a new thread and hands the answer back on the
 * main thread, keeping it in userLoginResponse. Event reports travel the same way, but nothing
 * waits for them. Every request is a GET relative to the server URL, and any status but 200
 * becomes an IOException carrying the body.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** What every channel shares: the game's callbacks, the current context and the login server. */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

    private final BuildPackageInfo buildPackageInfo;
    protected InitCallback initCallback;
    protected LoginCallback loginCallback;
    protected PayCallback payCallback;
    // The SDK login's token and uid, for validateSid.
    protected String sessionId;
    protected String channelUid;
    // The login that validateSid got last.
    protected UserLoginResponse userLoginResponse;
    /**
     * Tied to the main looper, so answers from the background threads update userLoginResponse and
     * reach the callbacks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context currentContext;

    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    @Override
    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCreate(Context context) {
        currentContext = context;
    }

    @Override
    public void onResume(Context context) {
        currentContext = context;
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    protected Context getCurrentContext() {
        return currentContext;
    }

    /** Marks the channel as set up. The game hears of init from the channel's own result. */
    protected void initSuccess() {
        LogUtil.i("channel set up");
    }

    /** The order's extInfo. */
    protected String getCallBackInfo(String callbackInfo) {
        return callbackInfo;
    }

    /**
     * Has the login server validate sessionId and channelUid, off the main thread. On the main
     * thread, the login is kept as userLoginResponse and handed to success, or a refusal to fail.
     */
    protected void validateSid(Context context, ILoginResponse loginResponse) {
        // Read before the thread starts, so the request uses the values current at this call even
        // if a later login replaces them.
        String token = sessionId;
        String uid = channelUid;
        new Thread(() -> {
            try {
                UserLoginResponse response = JSON.parseObject(request("validate?sessionId="
                        + URLEncoder.encode(token, "UTF-8") + "&channelUid=" + URLEncoder.encode(uid, "UTF-8")), UserLoginResponse.class);
                mainHandler.post(() -> {
                    userLoginResponse = response;
                    loginResponse.success(response);
                });
            } catch (Exception e) {
                // Every failure ends here, and a refusal's body becomes the message: a 403 with
                // "token or uid is empty" reaches fail with exactly that text.
                mainHandler.post(() -> loginResponse.fail(e.getMessage()));
            }
        }).start();
    }

    protected void sendInvokeChannelLogin() {
        report("invokeChannelLogin", "");
    }

    protected void sendLoginCallbck(String result) {
        report("loginCallback", result);
    }

    /** Reports a login event in the background; a failed report is only logged. */
    private void report(String event, String msg) {
        new Thread(() -> {
            try {
                // Only msg is encoded, and the event name goes as given; the empty msg of
                // sendInvokeChannelLogin arrives as the report "invokeChannelLogin:".
                request("report?event=" + event + "&msg=" + URLEncoder.encode(msg, "UTF-8"));
            } catch (IOException e) {
                LogUtil.i("report " + event + " failed: " + e);
            }
        }).start();
    }

    /** GETs path from the login server; a refusal throws with the server's message. */
    private String request(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(buildPackageInfo.getLoginServerUrl()), path).openConnection();
        boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        // The \\A delimiter makes the whole stream one token, so next() returns the entire body.
        String body = new Scanner(ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
        if (!ok) {
            throw new IOException(body);
        }
        return body;
    }
}
