/* Stand-in for Baidu's game SDK ad page, an ad service: it shows no page. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {

        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
    }
}
