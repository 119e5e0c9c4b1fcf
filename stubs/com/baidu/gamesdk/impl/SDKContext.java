/* Stand-in for Baidu's game SDK context: the app context that BDGameSDK.init was given. */
package com.baidu.gamesdk.impl;

import android.content.Context;

public class SDKContext {

    private static final SDKContext INSTANCE = new SDKContext();
    private Context appContext;

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }
}
