/*
 * Checks "Set as wallpaper" from the grid and the pager under the storage permission. Granted, it
 * copies the asset into a folder under the public Pictures directory, asks the media scanner to
 * index it and offers a set-as chooser on a content URI. With a rationale it asks only after the
 * dialog; denied, it does nothing; and with no set-as handler it sets the wallpaper directly and
 * toasts once on the change broadcast.
 */
package com.mivorio.dev623844.app709249;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission the flow asks for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void gridContextMenuCopiesPhotoUnderUniqueNameAndOffersItToSetAs() throws Exception {
        // Granted up front, so neither a request nor a rationale appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery115546 index = Screens.startIndex();
        Screens.chooseFromContextMenu(Screens.cell(index, 1), "Set as wallpaper");
        // The first copy takes the plain name.
        assertSetAsOffered(index, "wallpaper.jpg", "green_square.jpg");
        Screens.chooseFromContextMenu(Screens.cell(index, 2), "Set as wallpaper");
        // That name is taken now, so the next copy gets a number: wallpaper1.jpg.
        assertSetAsOffered(index, "wallpaper1.jpg", "blue_triangle.jpg");
    }

    @Test
    public void gridRationaleFirstThenGrantGoesOnForTheSamePhoto() throws Exception {
        Gallery115546 index = Screens.startIndex();
        // With a rationale due, the app must show its dialog before requesting.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Screens.chooseFromContextMenu(Screens.cell(index, 0), "Set as wallpaper");
        // No request is made while the dialog is up.
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button goes on to the request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The grant completes the flow for the same cell 0 photo, red_circle.jpg.
        answerPermissionRequest(index, PackageManager.PERMISSION_GRANTED);
        assertSetAsOffered(index, "wallpaper.jpg", "red_circle.jpg");
    }

    @Test
    public void deniedPermissionSetsNothing() throws Exception {
        Gallery115546_Content pager = Screens.openPhoto(Screens.startIndex(), 0).get();
        Screens.chooseFromContextMenu(Screens.currentPage(pager), "Set as wallpaper");
        // answerPermissionRequest consumes the permission activity, so any later start would be
        // the set-as chooser.
        answerPermissionRequest(pager, PackageManager.PERMISSION_DENIED);
        // Nothing started and no folder made means nothing was copied.
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertFalse(pictures().exists());
    }

    @Test
    public void withoutSetAsHandlerThePagerSetsTheAssetAndToastsOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Starting an intent that no activity resolves now fails, which leaves the pager to set
        // the asset itself through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery115546_Content pager = Screens.openPhoto(Screens.startIndex(), 2).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // One sampled pixel must match the decoded asset.
        assertEquals(Screens.assetBitmap(pager, "blue_triangle.jpg").getPixel(120, 200), wallpaper.getPixel(120, 200));

        // The change broadcast produces the toast.
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        // A second broadcast adds no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Answers the storage request as the system does, once the app has asked with request code 2. */
    private static void answerPermissionRequest(Activity activity, int result) {
        // The app's request must carry code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity; consuming it here leaves the queue for the app's next start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granted before the result is delivered, so a permission check in the result handler
            // sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{result});
    }

    private static void assertSetAsOffered(Activity activity, String copy, String photo) throws Exception {
        // The copy must match the asset byte for byte.
        assertArrayEquals(Screens.assetBytes(activity, photo), Files.readAllBytes(new File(pictures(), copy).toPath()));
        // The first broadcast sent must be a media scan request.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // A content URI, not a file path, is offered to the set-as app.
        assertEquals("content", setAs.getData().getScheme());
    }

    private static File pictures() {
        // The app's folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pennywise Wallpaper");
    }
}
