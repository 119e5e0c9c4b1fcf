/*
 * Answers getRealNameAuth with adulthood and age, or with a failure message.
 */
package com.belrevex.open.fastaccess.channel.callback;

public interface RealNameAuthCallBack {

    void onSuccess(boolean isAdult, int age, Object extra);

    void onFail(String msg);
}
