/* Stand-in for Baidu's game SDK exit listener. */
package com.baidu.gamesdk;

public interface OnGameExitListener {

    void onGameExit();
}
