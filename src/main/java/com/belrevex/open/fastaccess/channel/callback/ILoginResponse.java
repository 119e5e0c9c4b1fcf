/*
 * Result of validateSid, delivered on the main thread: the validated login or the failure message.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

public interface ILoginResponse {

    void success(UserLoginResponse userLoginResponse);

    void fail(String str);
}
