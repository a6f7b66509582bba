/*
 * Test helpers that drive the app as a user does and wait for images to decode. startIndex and
 * openPhoto build activities from the intents the launcher and the grid produce. They then poll
 * with idleUntil, which alternately runs the main looper, where Glide delivers its results, and
 * sleeps so background decoding can progress. cell and currentPage find views by adapter position,
 * and the asset helpers read the raw bytes the app ships for byte and pixel comparisons.
 */
package com.mivorio.dev623844.app709249;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: the launcher's start, taps, long presses, and the wait for images
 * that Glide decodes off the main thread.
 */
final class Screens {
    static Gallery115546 startIndex() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launcher entry, so the test follows the manifest
        // instead of naming the activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Gallery115546 index = (Gallery115546) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery115546.class), launch).setup().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView recycler = index.findViewById(R.id.recycler);
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    // Any attached cell without a drawable means a decode is still pending.
                    if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                // Requires at least one cell, so an empty grid cannot pass without checking
                // anything.
                return recycler.getChildCount() > 0;
            }
        });
        return index;
    }

    /** Taps grid cell position and follows the started intent into the pager. */
    static ActivityController<Gallery115546_Content> openPhoto(Gallery115546 index, int position) throws Exception {
        cell(index, position).performClick();
        // Under Robolectric, startActivity only records the intent; the pager is built from it
        // here.
        Intent started = shadowOf(index).getNextStartedActivity();
        final ActivityController<Gallery115546_Content> pager = Robolectric.buildActivity(Gallery115546_Content.class, started).setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView photo = currentPage(pager.get()).findViewById(R.id.photo);
                // Waits only for the current page's photo; neighbouring pages may still be
                // decoding.
                return photo.getDrawable() != null;
            }
        });
        return pager;
    }

    static View cell(Gallery115546 index, int position) {
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // Returns null when the position is not laid out, for example when it is scrolled off
        // screen.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    static View currentPage(Gallery115546_Content activity) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem())).getView();
    }

    /** Long-presses view and picks the context menu item with that title. */
    static void chooseFromContextMenu(View view, String title) {
        // True only when the long press was handled, which requires a context menu registered for
        // the view.
        assertTrue(view.performLongClick());
        // Robolectric shows the context menu as an AlertDialog whose adapter lists the menu items.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getItem(i)).getTitle())) {
                shadowOf(menu).clickOnItem(i);
                // Idling lets the selection handler's posted work run before the caller checks
                // results.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no item has that title.
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] assetBytes(Context context, String photo) throws Exception {
        // photo is a path relative to Gallery115546.FileDirectory.
        return read(context.getAssets().open(Gallery115546.FileDirectory + photo));
    }

    static Bitmap assetBitmap(Context context, String photo) throws Exception {
        byte[] bytes = assetBytes(context, photo);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers must not reuse it.
        in.close();
        return out.toByteArray();
    }

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds with a 20 ms sleep each, so about 5 seconds plus the time spent in
        // the looper.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails with an assertion rather than
        // returning quietly.
        assertTrue(condition.call());
    }
}
