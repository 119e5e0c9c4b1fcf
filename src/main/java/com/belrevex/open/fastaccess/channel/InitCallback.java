/*
 * Receives the outcome of a channel's init, with a message either way.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {

    void onInitSuccess(String msg);

    void onInitFail(String msg);
}
