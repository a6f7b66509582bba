/*
 * Sets a banner container's visibility from the hosting screen's own decision. No ad view is
 * created or loaded here, so the container only ever switches between shown and gone, and a null
 * container is left alone.
 */
package com.mivorio.dev623844.app709249;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it loads no ad. The banner
 * container is shown only when the activity's shouldShowBanner() allows it, and hidden otherwise.
 */
public final class AdManager {
    public static void showBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        if (container != null) {
            // Any activity that is not a MivorioActivity hides the banner.
            boolean show = activity instanceof MivorioActivity && ((MivorioActivity) activity).shouldShowBanner();
            container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
