/*
 * Answers a channel's exit; it has no failure path.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {

    void onExitSuccess(String msg);
}
