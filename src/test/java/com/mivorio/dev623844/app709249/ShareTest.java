/*
 * Checks sharing from three places: a long press on a grid cell, and both the action button and
 * the context menu in the pager. Each must start a chooser wrapping an ACTION_SEND of the photo's
 * provider URI, and the bytes read back through the content resolver must equal the asset. A third
 * test queries the provider directly for the type, the contents and a missing file.
 */
package com.mivorio.dev623844.app709249;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void gridContextMenuSharesTheLongPressedPhotoServedByTheProvider() throws Exception {
        Gallery115546 index = Screens.startIndex();
        // Cell 1 holds green_square.jpg in the asset list.
        Screens.chooseFromContextMenu(Screens.cell(index, 1), "Share");
        assertSharedBytes(index, "green_square.jpg");
    }

    @Test
    public void pagerActionBarAndContextMenuShareTheCurrentPage() throws Exception {
        Gallery115546_Content pager = Screens.openPhoto(Screens.startIndex(), 2).get();
        // The share button lives in the action bar, so it is looked up in the window's decor view.
        View shareButton = pager.getWindow().getDecorView().findViewById(R.id.share);
        assertTrue(shareButton.isShown());
        // Position 2 holds blue_triangle.jpg.
        assertTrue(shareButton.performClick());
        assertSharedBytes(pager, "blue_triangle.jpg");
        // Each assertSharedBytes call consumes one started activity, so this checks the second
        // start on its own.
        Screens.chooseFromContextMenu(Screens.currentPage(pager), "Share");
        assertSharedBytes(pager, "blue_triangle.jpg");
    }

    @Test
    public void providerTypesAssetsAndRefusesUnknownPaths() throws Exception {
        Activity index = Screens.startIndex();
        ContentResolver resolver = index.getContentResolver();
        // Built as the app builds it: provider base, asset directory, file name.
        Uri uri = Uri.parse(Gallery115546.FileProviderUri + Gallery115546.FileDirectory + "red_circle.jpg");
        assertEquals("image/jpeg", resolver.getType(uri));
        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(Screens.assetBytes(index, "red_circle.jpg"), Screens.read(fd.createInputStream()));
        try {
            // openInputStream must pass on the provider's FileNotFoundException.
            resolver.openInputStream(Uri.parse(Gallery115546.FileProviderUri + Gallery115546.FileDirectory + "missing.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
            // no such asset
        }
    }

    private static void assertSharedBytes(Activity activity, String photo) throws Exception {
        // getNextStartedActivity removes the intent from the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must be exactly the provider base plus the asset path.
        assertEquals(Gallery115546.FileProviderUri + Gallery115546.FileDirectory + photo, stream.toString());
        // Reading through the resolver goes to the provider the URI names.
        InputStream served = activity.getContentResolver().openInputStream(stream);
        assertNotNull(served);
        assertArrayEquals(Screens.assetBytes(activity, photo), Screens.read(served));
    }
}
