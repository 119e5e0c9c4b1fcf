/* Stand-in for Baidu's game SDK analytics, an outside service: it records nothing. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }
}
