/*
 * Decodes asset images through Glide into BitmapDrawables, using one process-wide instance with a
 * map keyed by asset path. The map is filled as each decode finishes. load answers at once from
 * the map; otherwise it returns null, starts the decode and later hands the drawable to the
 * ThumbnailCallback, which decides whether its view still wants it.
 */
package com.mivorio.dev623844.app709249;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes the app's asset images through Glide, one loader per process, and keeps each decoded
 * image for the next request of the same path.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first callers cannot build two instances. Only the first caller's
     * application context is kept; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of assetPath, or null while it is decoded; the callback then gets it.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailCallback callback) {
        // A hit returns here and the callback is never called, so callers must apply a non-null
        // result themselves.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // The application context keeps the request, and so the bitmap, alive with the process.
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    // The drawable is cached before the callback runs, so a request made from
                    // inside the callback already finds it.
                    cache.put(assetPath, drawable);
                    callback.onLoaded(drawable);
                }
            });
        }
        return cached;
    }
}
