/*
 * Starts the index through the launcher intent and checks its title and grid columns. It also
 * checks that each cell shows the image of its own asset in ARGB_8888, and that the banner
 * container is hidden.
 */
package com.mivorio.dev623844.app709249;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    @Test
    public void launcherStartShowsEveryThumbnailFromItsOwnAsset() throws Exception {
        // Returns only after every attached cell has a drawable.
        Gallery115546 index = Screens.startIndex();
        assertEquals("Wallpapers", index.getTitle().toString());
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // The default 320x470 display: a third of 320 is 106 px, 320 / 106 leaves a fraction, so 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] files = index.getResources().getStringArray(R.array.Gallery115546_photo_index_files);
        // There must be one cell per entry of the asset file array.
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            // cell returns null for positions that are not laid out, so every file's cell must be
            // on screen.
            ImageView thumbnail = Screens.cell(index, i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Sampling one pixel against a fresh decode of the same file catches a cell that shows
            // another file's image.
            assertEquals(Screens.assetBitmap(index, files[i]).getPixel(48, 48), shown.getPixel(48, 48));
            // GlideConfiguration, registered in the manifest, asks for ARGB_8888 (Glide's own default is RGB_565).
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        }
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
