/*
 * Starts the index as the launcher would and prints its title. For each thumbnail it prints the
 * asset path with either "not loaded" or the image's size and centre colour. It asserts only what
 * startIndex itself checks.
 */
package com.mivorio.dev623844.app709249;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does, under Robolectric, and prints what its screen shows.
 * Not part of the test run; run it by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Gallery115546 index = Screens.startIndex();
        System.out.println("Screen: " + index.getTitle());
        String[] files = index.getResources().getStringArray(R.array.Gallery115546_photo_index_files);
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = Screens.cell(index, i).findViewById(R.id.thumbnail);
            // A null drawable is reported as not loaded instead of failing.
            Bitmap bitmap = thumbnail.getDrawable() == null ? null : ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Masking with 0xFFFFFF drops alpha, so opaque green 0xFF00FF00 prints as #00FF00.
            System.out.println("Thumbnail " + i + ": " + Gallery115546.FileDirectory + files[i] + (bitmap == null ? ", not loaded"
                    : String.format(", loaded %dx%d, centre colour #%06X", bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF)));
        }
    }
}
