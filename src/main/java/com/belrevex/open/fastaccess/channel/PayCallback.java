/*
 * Receives a payment's outcome as a message, success or failure.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {

    void onSuccess(String msg);

    void onFail(String msg);
}
