/*
 * Shows one gallery's photos from bundled assets in a swipeable pager, one PhotoViewerFragment per
 * entry of a string-array resource, and lets the user share a photo or set it as wallpaper. The
 * captionsShown flag is shared state: the adapter reads it for each new page, page callbacks and
 * the captions menu item push it to live fragments, and the instance-state bundle keeps it across
 * recreation. Sharing wraps an ACTION_SEND with a content URI built from the asset path. Setting a
 * wallpaper first obtains storage permission, then streams the asset into WallpaperManager on the
 * old-platform path, or copies it to the public Pictures folder, finds or inserts its MediaStore
 * row and offers an ACTION_ATTACH_DATA chooser. A receiver for wallpaper changes shows a success
 * toast only when this activity started the change.
 */
package com.mivorio.dev623844.app709249;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery115546_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent
     * instead of the first page.
     */
    private boolean honorIntentIndex = true;
    /**
     * Evaluated once per activity instance; it decides whether the wallpaper menu items are
     * offered and whether setWallpaperAt does anything.
     */
    private boolean wallpaperSupported = !DeviceUtils.isRestrictedDevice();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * failure, so wallpaper changes this activity did not start raise no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Read by the adapter when it builds each page, so new pages match the current toggle;
     * onCreate overwrites this initial value.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
     * the loaded instance.
     */
    private ImageLoader photoCache = null;
    /**
     * Lets the rationale dialog's click listener reuse the request code. setAsWallpaper always
     * sets it to Gallery115546.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE, the only code
     * onRequestPermissionsResult handles here.
     */
    private int pendingRequestCode;
    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static MivorioActivity.BannerHelper bannerHelper = new MivorioActivity.BannerHelper();
    @Override
    protected final boolean shouldShowBanner() {
        return bannerHelper.shouldShow(this, "none");
    }
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final int getThemeResource() {
        int themeResId = super.getThemeResource();
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme id is
        // returned unchanged.
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery115546_activity_title);
    }

    @Override
    protected final boolean hasActionBar() {
        return true;
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        if (savedInstanceState != null) {
            // A restored state wins over the default; if the key is absent the captions start
            // visible.
            captionsShown = savedInstanceState.getBoolean("CaptionState",true);
        } else {
            captionsShown = captionsEnabled;
        }
        photoCache = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration is paired with unregisterReceiver in onDestroy; skipping either side would
        // leak the receiver or throw on unregister.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels; on a screen with density 2.0 this gives
        // 32, and the cast truncates any fraction.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The activity itself handles page changes so caption visibility follows the user while
        // swiping.
        pager.setOnPageChangeListener(this);
        if (honorIntentIndex) {
            Bundle bundle = this.getIntent().getExtras();
            int index = -1;
            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }
            // -1 marks a missing extra; passing false jumps straight to the page without a scroll
            // animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser wrapping ACTION_SEND, or null when sharing is off or the position has no
     * file name, so callers must handle null.
     */
    private Intent createShareIntent(int pos) {
        Intent intent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(pos);
                if (photoPath != "") {
                    // The stream URI is the provider authority followed by the asset-relative path
                    // from getPhotoPath, e.g.
                    // ".../FileAssetProvider/Gallery115546/gallery_709249_623844_115546/a.jpg".
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app709249.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the path of a photo inside the assets folder; an out-of-range position or a blank
     * array entry yields "" and callers test for that.
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String photoPath = "";
        String[] photoArray = resources.getStringArray(R.array.Gallery115546_photo_files);
        if (position >= 0 && position < photoArray.length && !"".equals(photoArray[position])) {
            // For entry "a.jpg" with "/" as separator this gives
            // "Gallery115546/gallery_709249_623844_115546/a.jpg", the same prefix getItem uses for
            // the fragment.
            photoPath = "Gallery115546" + File.separator + "gallery_709249_623844_115546" + File.separator + photoArray[position];
        }
        return photoPath;
    }

    /**
     * instantiateItem hands back the fragment already attached at that position when there is one,
     * so this usually updates a live page; the bounds check keeps position + 1 from running past
     * the last page.
     */
    private void updateFragment(int i, boolean captionsShown, boolean force) {
        if (i >= 0 && i < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
            if (photoFrag != null) {
                photoFrag.setCaptionVisible(captionsShown, force);
            }
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state) {

    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, both the page leaving and the page arriving may be visible, so both
        // receive the current caption state.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }
    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        updateFragment(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items from the menu resource are removed when their feature is off, so the XML can
            // always declare them.
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperSupported == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled == true) {
            // Share is added in code instead of the menu resource, pinned to the action bar with
            // its own icon.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            case R.id.captions:
                // The current page is updated with force true; every other live page then gets the
                // new state without forcing.
                captionsShown = !captionsShown;
                int curPage = pager.getCurrentItem();
                updateFragment(curPage, captionsShown, true);
                // Walks every position but acts only on fragments whose weak reference is still
                // set; destroyItem clears references to pages that left the pager, and collected
                // fragments return null.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment photoFrag = (PhotoViewerFragment)fragment;
                    if (i != curPage && photoFrag != null) {
                        photoFrag.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With permission already granted the current page is set at once; otherwise the flow resumes
     * in onRequestPermissionsResult after the system dialog, or after the rationale dialog's OK
     * button.
     */
    private void setAsWallpaper() {
        pendingRequestCode = Gallery115546.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the permission before without choosing not to be asked
            // again, so an explanation is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel uses the same listener but falls through here, ending the flow
                        // without a request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Gallery115546_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    pendingRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery115546.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            // Returning here defers the wallpaper until the permission result arrives.
            return;
        }
        setWallpaperAt(pager.getCurrentItem());
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage request code belongs to the wallpaper flow; other codes go to the superclass.
        if (requestCode == Gallery115546.PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // grantResults can be empty when the request is interrupted; a denial simply ends the
            // flow with no message.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setWallpaperAt(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Add the context menu item
        super.onCreateContextMenu(menu, v, menuInfo);
        // Both items use item id 0, so onContextItemSelected tells them apart by group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported == true) {
            // Each item is added only while its feature is enabled.
            menu.add(Gallery115546.ContextMenu_Wallpaper, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled == true) {
            menu.add(Gallery115546.ContextMenu_ShareImage, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int curPage = pager.getCurrentItem();
        // The group id selects the action; groups handled in no case go to the superclass.
        if (curPage != -1) {
            switch (item.getGroupId()) {
                case Gallery115546.ContextMenu_Wallpaper:
                    if (wallpaperSupported == true) {
                        setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case Gallery115546.ContextMenu_ShareImage:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(curPage);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    // Any group not matched above is left for the superclass to handle.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Does nothing unless wallpapers are supported or the asset path is empty. The first branch
     * streams the asset straight into WallpaperManager; the second hands a MediaStore copy to
     * another app via a chooser and uses the direct stream only as a last resort.
     */
    private void setWallpaperAt(int index) {
        if (wallpaperSupported) {
            // The direct stream path runs only below GINGERBREAD and when WallpaperHelper reports
            // no support; every other case takes the MediaStore branch.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isSupported()) {
                String uriString = getPhotoPath(index);
                if (uriString != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(uriString);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            // The finally block closes the asset stream even when setStream
                            // throws.
                            in.close();
                        }
                        return;
                    } catch (IOException e) {
                        // Cleared on failure so a later wallpaper change from elsewhere does not
                        // show a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else if (wallpaperSupported) {
                String uriString = getPhotoPath(index);
                if (uriString != "") {
                    Uri preparedUri = prepareImageUri(index, wallpaperSupported);
                    Uri mediaUri = null;
                    File file = new File(preparedUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore image row whose DATA column equals the
                    // copy's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // We already have this image indexed in the MediaStore.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The row id is appended to the images collection URI, e.g. id 42 gives
                        // ".../images/media/42".
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // If we don't already have the image in the MediaStore, add it.
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            // insert may return null; then mediaUri stays null and no chooser is
                            // launched.
                            mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the MediaStore
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException anfe) {
                            if(WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            } else {
                                try {
                                    if (uriString != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(uriString);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            } finally {
                                                in.close();
                                            }
                                            return;
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // A NullPointerException raised in this fallback ends the
                                    // method with no message.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri prepareImageUri(int pos, boolean isWallpaper) {

        String albumFolder = "Pennywise Wallpaper";

        String uriString = getPhotoPath(pos);
        File imageFile = null;
        String imageSavePathString;
        Uri imageSavePathUri = null;
        if (uriString != "") {
            // The relative asset path is parsed only so getLastPathSegment can pull out the file
            // name.
            Uri preparedUri = Uri.parse(uriString);
            if (preparedUri != null) {
                String baseName;
                String imagePath = preparedUri.getLastPathSegment();
                // The extension keeps its dot: "a.png" gives ".png".
                String extName = imagePath.substring(imagePath.lastIndexOf("."));
                if (isWallpaper == false) {
                    baseName = "image";
                    extName = ".jpg";
                    if (imagePath != null && "".equals(imagePath) == false) {
                        extName = imagePath.substring(imagePath.lastIndexOf("."));
                        baseName = imagePath;
                    }
                } else {
                    // The wallpaper name is fixed, so only the asset's extension carries over:
                    // "a.png" is saved as "wallpaper.png", or "wallpaper1.png" if that exists.
                    baseName = "wallpaper";
                    extName = ".jpg";
                    if (imagePath != null && "".equals(imagePath) == false) {
                        extName = imagePath.substring(imagePath.lastIndexOf("."));
                    }
                }

                File saveLocationDir = null;
                // From FROYO on the platform supplies the public Pictures directory; older
                // releases build the same location from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveLocationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + albumFolder);
                } else {
                    saveLocationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + albumFolder);
                }
                if (!saveLocationDir.exists()) {
                    saveLocationDir.mkdirs();
                }
                imageSavePathString = saveLocationDir.getAbsolutePath();
                if (imageSavePathString != null) {
                    imageSavePathString = uniqueFileName(imageSavePathString, baseName, extName);
                }
                if (imageSavePathString != null) {
                    imageSavePathUri = Uri.parse(imageSavePathString);
                    if (imageSavePathUri != null) {
                        imageFile = new File(imageSavePathUri.getPath());
                    }
                }
                if (imageFile != null) {
                    try {
                        // AssetFileDescriptor.openFd can fail for assets stored compressed in the
                        // package; that IOException lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(uriString), imageFile);
                        // The scan broadcast makes the new file visible to gallery and media apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageSavePathUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that nothing offers it, and the failure is shown.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageSavePathUri;
    }

    private static String uniqueFileName(String dirPath, String baseName, String extName) {
        String saveFileName = baseName + extName;
        File uniqueTest = new File(dirPath, saveFileName);
        int fileIndex = 0;
        while (uniqueTest.exists()) {
            fileIndex++;
            saveFileName = baseName + fileIndex + extName;
            uniqueTest = new File(dirPath, saveFileName);
        }

        return "file://" + dirPath + File.separator + saveFileName;
    }

    /**
     * Copies the asset in 8192-byte chunks through buffered streams; the finally block closes
     * both, and closing the output also flushes its buffer to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd,  File target)  throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            // read returns -1 at end of stream and may fill less than the buffer, so only length
            // bytes are written each pass.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so prepareImageUri can delete the partial copy and report
            // the failure.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read back.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same true default as onCreate, so both restore paths agree when the key is
            // missing.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo files array, indexing the files,
     * titles and captions arrays by the same position. fragmentRefs maps each position to its
     * latest fragment so the captions toggle can reach pages that are still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references do not keep destroyed fragments in memory; entries are cleared but never
         * removed, so a key may hold an empty reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final int getCount() {
            // The count is read from resources on every call, so it always equals the length of
            // the files array getItem indexes.
            return getResources().getStringArray(R.array.Gallery115546_photo_files).length;
        }
        @Override
        public final Fragment getItem(int position) {
            Fragment frag = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery115546_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery115546_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery115546_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The titles and captions arrays are indexed with the same position, so they
                    // must be at least as long as the files array.
                    String uriString = "Gallery115546" + File.separator + "gallery_709249_623844_115546" + File.separator + photoFiles[position];
                    // captionsShown is read at creation time, so a page built after a toggle
                    // starts in the toggled state.
                    frag = PhotoViewerFragment.newInstance(uriString, photoTitles[position], photoCaptions[position], captionsShown, photoCache);
                }
            }
            return frag;
        }
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if(weakRef != null) {
                // Clearing the reference makes the captions loop skip a page the pager has
                // released.
                weakRef.clear();
            }
        }

        // casting should be safe otherwise an error will be thrown here.
        @SuppressWarnings("all")
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment already held for this position when there is
            // one, otherwise a new one from getItem.
            Object obj = super.instantiateItem(container, position);
            if(obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment)obj;
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                // Any older reference for the position is cleared before the current fragment
                // replaces it.
                if(weakRef != null) {
                    weakRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }
}
