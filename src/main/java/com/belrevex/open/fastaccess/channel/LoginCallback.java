/*
 * Receives validated logins, failures and logouts, with or without a value attached.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {

    void onLoginSuccess(UserLoginResponse userLoginResponse);

    void onLoginFailed(String msg);

    void onLogout();

    void onLogout(Object customParam);
}
