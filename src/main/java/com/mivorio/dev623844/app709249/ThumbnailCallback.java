/*
 * Holds one view and the path it was tagged with, and applies a decoded drawable only while the
 * tag still matches.
 */
package com.mivorio.dev623844.app709249;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a decoded image on its view, unless the view has been reused for another path meanwhile.
 */
public class ThumbnailCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onLoaded(BitmapDrawable drawable) {
        // A view retagged from a.jpg to b.jpg ignores the a.jpg result. A null tag never matches,
        // so a view that is already filled ignores late results.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
