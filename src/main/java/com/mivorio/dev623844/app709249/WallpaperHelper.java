/*
 * Static answers about setting the wallpaper: platform support, no fallback screen of the app's
 * own, and a way to open the system picker.
 */
package com.mivorio.dev623844.app709249;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
    public static boolean isSupported() {
        // True from API 9 (Gingerbread) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * The app has no fallback screen of its own, so the asset goes to WallpaperManager.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
