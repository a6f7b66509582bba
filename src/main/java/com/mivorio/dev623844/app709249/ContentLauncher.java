/*
 * Starts an activity for the given intent from the given activity, passing the intent on
 * unchanged.
 */
package com.mivorio.dev623844.app709249;

import android.app.Activity;
import android.content.Intent;

public final class ContentLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
