package com.mivorio.dev623844.app709249;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery115546 extends MivorioActivity implements PhotoClickListener {
    private static boolean shareEnabled = true;
    /**
     * These flags are evaluated once per process, when the class is loaded. They are shared by the
     * static adapter and holder classes.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isRestrictedDevice();
    private static MivorioActivity.BannerHelper adHelper = new MivorioActivity.BannerHelper();

    PhotoAdapter photoAdapter;

    // Shared fields
    int categoryId = -1;
    private int lastPosition = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Declare variables and properties
    protected RecyclerView recyclerView;
    // The LayoutManager for the RecyclerView.
    protected RecyclerView.LayoutManager layoutManager;

    private int columnWidth = 0, columnCount = 0;

    // The layout management for this layout.
    private int layoutMode = GridLayoutMode;
    // For managing adapter selection
    private int selectedPosition;
    // Request code used when asking for the storage permission
    int pendingRequestCode;

    @Override
    protected final boolean shouldShowBanner() {
        return adHelper.shouldShow(this, "none");
    }

    /**
     * Retrieve the activity list containing enabled activities.
     */
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery115546_activity_title);
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper broadcast receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active while
        // the activity is paused or stopped. These two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);

        // Initialize category Id from AppSettings if it isn't already set
        if (categoryId == -1) {
            categoryId = AppSettings.getCategoryId(this);
        }

        // Set up the layout and title
        initActivity();

        // Setup RecyclerView and adapter
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Get the screen dimensions
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Start with a column width of a third of the smaller screen side.
            columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            // The display must be at least 3 pixels on each side, or columnWidth is zero and this
            // division throws. For example, a 1080x1920 display gives min(360, 640) = 360, so 1080
            // / 360 = 3 columns.
            columnCount = display.getWidth() / columnWidth;
            // If we have a fractional count, add one extra
            if (columnCount < (display.getWidth() / (double) columnWidth)) {
                columnCount++;
            }
            // Calculate the new size of the column to fit the screen
            columnWidth = display.getWidth() / columnCount;

            // The RecyclerView's size doesn't depend on its adapter content.
            recyclerView.setHasFixedSize(true);

            // Setup the LayoutManager for the current layout mode
            switch (layoutMode) {
                case ListLayoutMode:
                    // Use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GridLayoutMode:
                    // Use the columnCount value as the row span in a grid format.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    // Use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create the adapter for the photo thumbnails.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // Add spacing between items in the grid layout mode
            if (layoutMode == GridLayoutMode) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Load ad
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the wallpaper broadcast receiver
        unregisterReceiver(wallpaperReceiver);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        // Load ad again
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * PhotoAdapter is responsible for binding the photo thumbnails data to
     * the RecyclerView and handling click and context menu interactions.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Holder for the index grid entries.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * Create a new ViewHolder instance with the main view, a target thumbnail size, and
             * a click listener for handling click events.
             *
             * @param v The main view to attach click and context listeners to.
             */
            public ThumbnailViewHolder(View v, int thumbnailSize, PhotoClickListener clickListener) {
                super(v);

                this.clickListener = clickListener;

                // Allow user to click an item
                v.setOnClickListener(this);
                // Allow user to bring up the context menu
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                // Setup this holders thumbnail image view
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Set thumbnail size parameters
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return -1 (RecyclerView.NO_POSITION) while the
                    // adapter is updating. openPhoto receives that value unchecked.
                    clickListener.openPhoto(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The adapter position is stored as the menu item id and read back in
                    // onContextItemSelected. The group id chooses the action.
                    menu.add(ContextMenu_Wallpaper, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(ContextMenu_ShareImage, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        Resources resources;
        String[] photoFiles;
        // Photo index file names array to use
        int indexFilesResId = R.array.Gallery115546_photo_index_files;
        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;

        // Fixed size of the thumbnails in pixels.
        private int thumbSize;

        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);

            this.resources = context.getResources();
            // This index array feeds the thumbnails, while getPhotoPath reads
            // R.array.Gallery115546_photo_files at the same position. Both arrays must have the
            // same order and length.
            photoFiles = resources.getStringArray(indexFilesResId);

            // Initialize the size of the thumbnail images
            thumbSize = columnWidth;

            // Initialize the click listener
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view, a custom index grid entry view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

            // Make sure we have a view holder and thumbnail.
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Set the photo file path
                final String filePath = FileDirectory + photoFiles[position];

                // Create an image load callback to handle responses
                ThumbnailCallback response = new ThumbnailCallback(viewHolder.thumbnail, filePath);

                // Store the file path as a tag, so we can check on callback if the ViewHolder
                // needs to be reused by another entry's thumbnail.
                viewHolder.thumbnail.setTag(filePath);
                // Load the thumbnail image.
                BitmapDrawable cached = imageLoader.load(filePath, response);
                if (cached != null) {
                    // Ensure the thumbnail is set as the drawable
                    viewHolder.thumbnail.setImageDrawable(cached);
                    // Clear the tag, signaling a thumbnail has already been assigned.
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
    }

    /**
     * These are context menu group ids. They must match the values passed to menu.add in
     * onCreateContextMenu, because onContextItemSelected switches on the group id. Group 2 is not
     * added to the menu and is handled as a no-op.
     */
    static final int ContextMenu_Wallpaper = 1;
    static final int ContextMenu_ShareImage = 3;
    static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    static final int ListLayoutMode = 0;
    static final int GridLayoutMode = 1;
    static final String FileDirectory = "Gallery115546/gallery_709249_623844_115546/";
    static final String FileProviderUri = "content://com.mivorio.dev623844.app709249.provider.FileAssetProvider/";

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Make sure we got an entry index
        int position = item.getItemId();
        // A position of -1 means the holder had no adapter position when the menu was built. Such
        // items are passed to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case ContextMenu_Wallpaper:
                    if (wallpaperEnabled) {
                        // Save the request code and the selected position for use
                        // when the wallpaper is set after permissions are granted, if needed.
                        pendingRequestCode = PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
                        selectedPosition = position;

                        // Update wallpaper, having permissions if needed.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Check for a request rationale and show it if needed.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
                            } else {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // pendingRequestCode holds
                                            // PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE, so the
                                            // result is handled by the matching case in
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery115546.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            }
                        } else {
                            // Set wallpaper.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case ContextMenu_ShareImage:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String filePath = getPhotoPath(position);
                            // Verify the file name isn't empty
                            if (filePath != "") {
                                // Set the image path
                                Uri uri = Uri.parse(FileProviderUri + filePath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                // Add share title
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        // Launch the share chooser
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Handled groups report true even when no wallpaper was set or no share was launched.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE:
                // Check for successful permissions request for writing to file system.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started by setAsWallpaper produce the toast. Clearing the
            // flag keeps later outside wallpaper changes silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (super.onCreateOptionsMenu(menu)) {

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Default handling
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position) {
        // The position must be inside the array bounds. An empty entry yields an empty path, which
        // callers treat as "nothing to do".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery115546_photo_files);
        final String filePath;
        if (!"".equals(photoFiles[position])) {
            filePath = FileDirectory + photoFiles[position];
        } else {
            filePath = "";
        }
        return filePath;
    }

    /**
     * Set the specified index position as the wallpaper.
     */
    private void setAsWallpaper(int position) {
        // Verify if wallpaper are enabled
        if (wallpaperEnabled) {
            // Check if we're using Android 2.2 or earlier and the wallpaper helper isn't supported
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported())) {
                // Retrieve the file path
                String filePath = getPhotoPath(position);
                // Verify the file name isn't empty
                if (filePath != "") {
                    try {
                        // Save flag for pending operation
                        wallpaperPending = true;
                        // Open the asset and set it as the wallpaper
                        InputStream image = getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        // wallpaperPending is set before setStream so that the
                        // ACTION_WALLPAPER_CHANGED broadcast it triggers finds the flag and shows
                        // the success toast. On IOException the flag is reset so no toast appears.
                        try {
                            wallpaperManager.setStream(image);
                        } finally {
                            image.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                // Retrieve the file path
                String filePath = getPhotoPath(position);
                // Verify the file name isn't empty
                if (filePath != "") {
                    // Stage the image file
                    Uri imageUri = prepareImageUri(position, wallpaperEnabled);
                    File imageFile = new File(imageUri.getPath());
                    String absoluteFilePath = imageFile.getAbsolutePath();

                    // Look up the image in the MediaStore, or add it if it isn't there yet
                    Uri contentUri = null;
                    ContentResolver contentResolver = getContentResolver();
                    // The MediaStore is first queried by absolute path so that an existing row is
                    // reused. A new row is inserted only if the staged file exists, for example
                    // when the copy did not fail. If neither applies, contentUri stays null and
                    // nothing is launched.
                    Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{BaseColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                            new String[]{absoluteFilePath}, null);

                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, absoluteFilePath);

                        contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null) {
                        cur.close();
                    }

                    // Verify we have a valid contentUri
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the chosen app open the MediaStore URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Set the chooser title
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Launch the chooser in a new task
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Launch set as activity
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ATTACH_DATA has no handler here, so the helper UI is preferred.
                            // Without it, the asset is written directly via WallpaperManager,
                            // following the same pending-flag rule as the older-platform branch.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                // Set the image using wallpaper manager, since no activity handles ATTACH_DATA.
                                try {
                                    // Verify the file name isn't empty
                                    if (filePath != "") {
                                        try {
                                            // Save the flag for pending operation
                                            wallpaperPending = true;
                                            // Open the asset and set it as the wallpaper
                                            InputStream image = getResources().getAssets().open(filePath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(image);
                                            } finally {
                                                image.close();
                                            }
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri prepareImageUri(int position, boolean isWallpaper) {
        Uri result = null;

        File dstFile = null;

        // Retrieve the file path
        String filePath = getPhotoPath(position);
        // Verify the file name isn't empty
        if (filePath != "") {
            // Configure a uri and filename for the staged image
            Uri imageUri = Uri.parse(filePath);
            String name = "image", ext = ".jpg";
            if (imageUri != null) {
                String lastPath = imageUri.getLastPathSegment();
                ext = lastPath.substring(lastPath.lastIndexOf("."));
                // Wallpaper copies are always named "wallpaper" plus the asset's extension. For
                // example, "beach.png" becomes "wallpaper.png", then "wallpaper1.png" and so on,
                // via uniqueFileName.
                if (isWallpaper) {
                    name = "wallpaper";
                    if (!(lastPath == null || "".equals(lastPath))) {
                        ext = lastPath.substring(lastPath.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                    }
                } else if (!(lastPath == null || "".equals(lastPath))) {
                    name = lastPath;
                } else {
                    ext = ".jpg";
                }

                // Stage the image to be set as a wallpaper
                File dstDir;
                // getExternalStoragePublicDirectory exists from API 8. Earlier versions build the
                // same Pictures subfolder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pennywise Wallpaper");
                } else {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pennywise Wallpaper");
                }
                // mkdirs creates missing parent folders too. Its result is not checked, so a
                // failed create shows up later as an IOException during the copy.
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }

                String dstPath = dstDir.getAbsolutePath();
                if (dstPath != null) {
                    dstPath = uniqueFileName(dstPath, name, ext);
                }
                if (dstPath != null) {
                    imageUri = Uri.parse(dstPath);
                    if (imageUri != null) {
                        dstFile = new File(imageUri.getPath());
                    }
                } else {
                    imageUri = null;
                }
                // Prepare destination file
                if (dstFile != null) {
                    try {
                        //  Copy asset
                        copyAsset(getResources().getAssets().openFd(filePath), dstFile);
                        // Add thumbnail of the image to the MediaStore collection
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps can see it.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that nothing offers it, and the failure is shown.
                        dstFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                result = imageUri;
            }
        }
        return result;
    }

    /**
     * This picks the first free name in dirPath by appending 1, 2, 3… before the extension. For
     * example, "wallpaper.jpg" is taken, then "wallpaper1.jpg", then "wallpaper2.jpg". The name is
     * only checked, not reserved, and the method never returns null.
     */
    private static String uniqueFileName(String dirPath, String fileName, String fileExt) {
        // Check if the filename exists, and increment suffix if so.
        String candidate = fileName + fileExt;
        File file = new File(dirPath, candidate);
        int i = 0;
        while (file.exists()) {
            i++;
            candidate = fileName + i + fileExt;
            file = new File(dirPath, candidate);
        }
        // Return the image file path
        return "file://" + dirPath + File.separator + candidate;
    }

    /**
     * This copies the asset in 8 KB chunks. Read and write failures are logged and rethrown so the
     * caller can skip the media scan. Both streams are closed in the finally block, input first.
     */
    private static void copyAsset(AssetFileDescriptor inAsset, File out) throws IOException {
        InputStream in = null;
        OutputStream output = null;
        try {
            // Copy input stream to output
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inAsset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(out));

            int bytes = 0;
            while ((bytes = in.read(buffer)) != -1) {
                output.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Close streams
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Open the selected index position photo in the index photo layout.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            // Launch the activity
            Class<?> cls = Class.forName("com.mivorio.dev623844.app709249.Gallery115546_Content");

            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ContentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // The content activity isn't available
        }
    }

    @Override
    protected final boolean isInterstitialEnabled() {
        return false;
    }
}
