/*
 * Reads the saved category id from the app's default shared preferences.
 */
package com.mivorio.dev623844.app709249;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppSettings {
    /**
     * The saved category id, or -1 when none is saved.
     */
    public static int getCategoryId(Context context) {
        // getInt throws ClassCastException if the key holds a value that is not an int.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("category_id", -1);
    }
}
