/*
 * Connects the app's channel interface to the Baidu game SDK, covering SDK setup, login with
 * server-side token validation, account switching, session expiry, payment, exit, lifecycle
 * forwarding and a real-name age check. Settings come from JSON extend info parsed in the
 * constructor and are read later during init and payment. Init is reported only once both
 * applicationInit and the SDK's init response have run, whichever comes second. Login, payment and
 * logout results go through the inherited loginCallback and a per-call payCallback. Token and uid
 * values flow from the SDK into inherited fields before validation. login must succeed before pay
 * or getRealNameAuth, since both read userLoginResponse.
 */
package com.belrevex.open.fastaccess.channel.impl.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.gamesdk.impl.SDKContext;
import com.baidu.platformsdk.PayOrderInfo;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.Map;
import java.util.UUID;

public class BAIDUChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {

    /**
     * Baidu settings parsed from the channel extend info; dkInit handles a null value by showing a
     * toast and skipping SDK init.
     */
    private BAIDUAppChannelInfo bdChannelInfo;

    /**
     * Counts init events from applicationInit and from the SDK init response; a callback fires
     * only once the count passes 1, so the later of the two reports.
     */
    private int initTag;

    /**
     * Written by the SDK init response and read by applicationInit, so whichever runs second
     * reports the right outcome.
     */
    private boolean initFail = false;
    //用来标记是否正在登录
    private volatile boolean isLogging = false;
    private volatile boolean isSetSessionInvalidListener = false;
    /**
     * Start time in milliseconds of the last SDK login, used with isLogging to throttle repeated
     * login calls.
     */
    private long lastTime = 0;
    /**
     * Set to 1 when the SDK's account-switch window finishes a switch; the next login call then
     * validates the new account without opening the SDK login UI.
     */
    private int isSwitchLogin;

    public BAIDUChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        bdChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), BAIDUAppChannelInfo.class);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // SDK init is started here, so its response can arrive before or after applicationInit.
        initSuccess();
        dkInit(context);
    }

    @Override
    public void applicationInit(Context context) {
        if (initFail) {
            onInitFail();
        } else {
            onInitSuccess();
        }

        // Both constructors cast the context, so applicationInit must be given an Activity or it
        // throws ClassCastException.
        new ActivityAnalytics((Activity) context);
        new ActivityAdPage((Activity) context, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
            }
        });
    }


    private void onInitSuccess() {
        // Example: applicationInit runs first and the count goes to 1 with no callback; the SDK
        // then returns 0, the count reaches 2 and onInitSuccess fires. Any later call also fires,
        // because the count keeps rising.
        if (++initTag > 1) {
            initCallback.onInitSuccess("");
        }
    }

    private void onInitFail() {
        if (++initTag > 1) {
            initCallback.onInitFail("");
        }
    }

    private void setSessionInvalidListener(final Context context) {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 is treated as an expired session; the user is told and the
                // game receives a logout with the same message.
                if (resultCode == 0) {
                    Log.i("fastaccess", "excuse Toast.makeText...befor in setSessionInvalidListener method");
                    Toast.makeText(getCurrentContext(), "会话失效，请重新登录", Toast.LENGTH_LONG).show();
                    Log.i("fastaccess", "excuse Toast.makeText...after in setSessionInvalidListener method");
                    loginCallback.onLogout("会话失效，请重新登录");
                }
            }
        });
    }

    private void dkInit(final Context context) {
        if (bdChannelInfo == null) {
            Toast.makeText(context, "百度配置文件加载失败...", Toast.LENGTH_SHORT).show();
        } else {
            // When any of these checks fails, no SDK init response ever arrives, so only
            // applicationInit advances initTag and no init callback fires.
            if (bdChannelInfo.getAppId() == null || "".equals(bdChannelInfo.getAppId())) {
                Toast.makeText(context, "百度init appId为空", Toast.LENGTH_SHORT).show();
            } else {
                if (bdChannelInfo.getProductKey() == null || "".equals(bdChannelInfo.getProductKey())) {
                    Toast.makeText(context, "百度init productKey为空", Toast.LENGTH_SHORT).show();
                } else {
                    BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
                    // parseInt throws NumberFormatException if the configured appId is not a plain
                    // integer.
                    mBDGameSDKSetting.setAppID(Integer.parseInt(bdChannelInfo.getAppId()));
                    mBDGameSDKSetting.setAppKey(bdChannelInfo.getProductKey());//和前面的Appid配套使用
                    mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);//RELEASE表示线上环境，DEBUG表示调试环境（需要连接调试服务器）

                    if (bdChannelInfo.isLandscape()) {
                        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
                    } else {
                        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
                    }

                    //切换账号
                    BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context, new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            Log.i("fastaccess", "BDGameSDK.setSuspendWindowChangeAccountListener onResponse" +
                                    " resultCode=" + resultCode + " arg1=" + extraData + " arg1=" + extraData);
                            switch (resultCode) {
                                // Code -21 only logs the game out; code 0 also sets isSwitchLogin
                                // so the game's follow-up login call skips the SDK login screen.
                                case -21:
                                    loginCallback.onLogout();
                                    break;
                                case 0://切换账号之后，退出登录成功，然后走登录接口，完成重新登录
                                    isSwitchLogin = 1;
                                    loginCallback.onLogout();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    setSessionInvalidListener(context);
                    BDGameSDK.init((Activity) context, mBDGameSDKSetting, new IResponse<Void>() {

                        public void onResponse(int resultCode, String resultDesc,
                                               Void extraData) {
                            // Locks on the outer instance so the initFail update and the initTag
                            // increment happen together under one lock.
                            synchronized (BAIDUChannelInterfaceImpl.this) {
                                Log.i("fastaccess", "baidu applicationInit resultCode=" + resultCode + ",resultDesc=" + resultDesc);
                                switch (resultCode) {
                                    case 0: //初始化成功
                                        //初始化成功后，要使用公告功能，需要调用接口来获取公告信息
                                        BDGameSDK.getAnnouncementInfo((Activity) context);//获取公告信息
                                        initFail = false;
                                        onInitSuccess();
                                        break;
                                    default:
                                        initFail = true;
                                        onInitFail();
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void onLoginSuccess(final Context context) {
        // Fills the inherited sessionId and channelUid from the SDK; validateSid then checks them
        // and returns the user through the ILoginResponse.
        sessionId = BDGameSDK.getLoginAccessToken();//问SDK要AccessToken
        channelUid = BDGameSDK.getLoginUid();
        //2--验证
        validateSid(context, new ILoginResponse() {
            @Override
            public void success(UserLoginResponse userLoginResponse) {
                //调用登陆后接口
                //调用中间的Menu菜单按钮，弹出用户信息、关闭按钮等
                BDGameSDK.showFloatView((Activity) context);
                loginCallback.onLoginSuccess(userLoginResponse);
            }

            @Override
            public void fail(String str) {
                loginCallback.onLoginFailed(str);
            }
        });
    }

    @Override
    public void login(final Context context, Object customParam) {
        // After an account switch the SDK already holds the new session, so the token is validated
        // directly and the flag is cleared for later logins.
        if (isSwitchLogin == 1) {//切换账号的后面操作
            onLoginSuccess(context);
            isSwitchLogin = 0;
            return;
        }
        long curTime = System.currentTimeMillis();
        // A new SDK login starts if none is running or the last one began over 2000 ms ago.
        // Example: started at t=0, a call at t=1500 is ignored, but a call at t=2500 proceeds even
        // if the first login is still running.
        if ((curTime - lastTime) > 2000 || !isLogging) {
            isLogging = true;
            lastTime = curTime;

            sendInvokeChannelLogin();

            BDGameSDK.login((Activity) context, new IResponse<Void>() {

                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    // Cleared on every result code so the throttle does not block the next
                    // attempt.
                    isLogging = false;
                    String str = "baidu sdk返回数据hint:";
                    String hint = "";
                    switch (resultCode) {
                        case 0: // 登录成功
                            hint = "登录成功";
                            str += hint;
                            onLoginSuccess(context);
                            break;
                        case -20:// 登录取消
                            hint = "取消登录";
                            str += hint;
                            // A cancel (-20) and any other nonzero code both report failure with
                            // the SDK's description; only the local hint text differs.
                            loginCallback.onLoginFailed(resultDesc);
                            break;
                        default: // 登录失败
                            hint = "登录失败";
                            loginCallback.onLoginFailed(resultDesc);
                            str += hint;
                            break;
                    }

                    Log.i("fastaccess", str);

                    // Sends the result code, hint and description to the inherited reporting hook
                    // whatever the outcome.
                    sendLoginCallbck("resultCode:" + resultCode + ",hint:" + hint + ",resultDesc:" + resultDesc);
                }
            });
        }
    }

    @Override
    public void logout(final Context context, Object customParam) {
        // The floating menu is closed before the SDK logout, and the game is told with the
        // caller's customParam.
        BDGameSDK.closeFloatView((Activity) context);
        BDGameSDK.logout();
        loginCallback.onLogout(customParam);
    }

    @Override
    public void pay(Context context, PayParams payParams, PayCallback callback) {
        // Held in a field so the asynchronous pay response can reach it.
        payCallback = callback;
        LogUtil.i("baidu_Context" + SDKContext.getInstance().getAppContext().getClass().getName());
        recharge(context, payParams.getAmount(), payParams.getItemName(), getCallBackInfo(payParams.getCallbackInfo()));
    }

    private void recharge(Context context, final Integer amount, String itemName, String callBackInfo) {
        // A new random UUID is made for each call, so repeated calls create separate orders.
        String cpOrderId = UUID.randomUUID().toString();//订单号
        // exchangeRatio must be a numeric string in the config, or Integer.valueOf throws
        // NumberFormatException.
        int exchangeRatio = Integer.valueOf(bdChannelInfo.getExchangeRatio());
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);
        payOrderInfo.setProductName(itemName);
        // amount is unboxed here, so a null amount throws NullPointerException.
        payOrderInfo.setTotalPriceCent(amount);
        payOrderInfo.setRatio(exchangeRatio);
        payOrderInfo.setExtInfo(callBackInfo);
        // Reads the account from the last login, so pay depends on a prior successful login.
        payOrderInfo.setCpUid(userLoginResponse.getChannelUid());

        BDGameSDK.pay((Activity) context, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String resultStr = "";
                // Code 0 reports success, -31 failure and -30 a cancel; any other code calls
                // neither payCallback method.
                switch (resultCode) {
                    case 0: //支付成功
                        resultStr = "支付成功:" + resultDesc;
                        payCallback.onSuccess(resultStr);
                        break;
                    case -31://支付失败
                        resultStr = "支付失败：" + resultDesc;
                        payCallback.onFail(resultStr);
                        break;
                    case -30:// 取消支付
                        resultStr = "取消支付";
                        payCallback.onFail(resultStr);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public boolean isNumeric(String str) {
        // Returns true for an empty string, throws NullPointerException for null, and accepts any
        // Unicode digit that Character.isDigit recognizes, not only ASCII 0-9.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        BDGameSDK.onResume((Activity) context);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        BDGameSDK.onPause((Activity) context);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
    }

    @Override
    public void exit(final Context context, Object customParam, final ExitCallback exitCallback) {
        // exitCallback is called only when the SDK invokes onGameExit; this method has no failure
        // path.
        BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                exitCallback.onExitSuccess("");
            }
        });
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
    }

    @Override
    public void getRealNameAuth(Activity mActivity, RealNameAuthCallBack callBack, boolean isNeedDelay) {
        // Age data comes from a JSON string under the "content" key of the login extend info; if
        // the map is empty or the value is not a String, the result is a failure.
        Map<String, Object> map = userLoginResponse.getExtendInfo();
        if (map != null && !map.isEmpty()) {
            Object content = map.get("content");
            if (content instanceof String) {
                JSONObject jsonObject = JSONObject.parseObject(content.toString());
                // getIntValue returns 0 when "age" is missing, so a missing age and an age of 0
                // are both treated as not verified.
                int age = jsonObject.getIntValue("age");
                if (age == 0) {
                    callBack.onFail("未实名");
                    return;
                }
                if (jsonObject.getBooleanValue("oversea")) {
                    // Overseas accounts count as adults and are given a fixed age of 19.
                    callBack.onSuccess(true, 19, null);
                    return;
                }
                // Adult means older than 17. Example: age 17 gives onSuccess(false, 17) and age 18
                // gives onSuccess(true, 18).
                callBack.onSuccess(age > 17, age, null);
                return;
            }
        }
        callBack.onFail("未实名");
    }
}
