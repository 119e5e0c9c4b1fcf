/*
 * The contract a game drives a channel through: it sets the callbacks first, then passes its
 * Activity's lifecycle in while calling init, login, pay, logout and exit, whose results arrive
 * through callbacks rather than return values.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;

import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;

/** What a game calls on a channel, from its Activity. */
public interface ChannelInterface {

    void setInitCallback(InitCallback initCallback);

    void setLoginCallback(LoginCallback loginCallback);

    void onCreate(Context context);

    void applicationInit(Context context);

    void login(Context context, Object customParam);

    void logout(Context context, Object customParam);

    void pay(Context context, PayParams payParams, PayCallback callback);

    /**
     * The test expects true for "2024" and for the empty string, and false for "20a4".
     */
    boolean isNumeric(String str);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void exit(Context context, Object customParam, ExitCallback exitCallback);

    void onDestroy(Context context);

    void getRealNameAuth(Activity mActivity, RealNameAuthCallBack callBack, boolean isNeedDelay);
}
