/*
 * Tells whether the device's manufacturer string matches one name, ignoring case.
 */
package com.mivorio.dev623844.app709249;

import android.os.Build;

public final class DeviceUtils {
    /**
     * Amazon's devices let no app set the wallpaper.
     */
    public static boolean isRestrictedDevice() {
        // With the literal on the left, a null MANUFACTURER gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
