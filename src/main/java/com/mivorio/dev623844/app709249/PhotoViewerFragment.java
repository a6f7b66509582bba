/*
 * Builds one pager page from its arguments. The photo comes from the ImageLoader's cache or is
 * filled in when its decode ends, and the title and caption follow the captionsShown flag. The
 * view tag is the handshake with ThumbnailCallback: it holds the asset path while the photo is
 * pending and is cleared once a drawable is set. setCaptionVisible may arrive before or after the
 * view exists; the flag is kept either way and applied by showCaptions once the views are there.
 */
package com.mivorio.dev623844.app709249;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageLoader imageLoader;
    private boolean captionsShown;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsShown", captionsShown);
        fragment.setArguments(args);
        // The loader is a plain field, not part of the Bundle, so a re-creation by the system
        // loses it; onCreate covers that case.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; onCreateView does not read it again, so a setCaptionVisible call made
        // between the two holds.
        captionsShown = getArguments().getBoolean("captionsShown");
        if (imageLoader == null) {
            // Re-created by the system, which hands on only the arguments.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        String assetPath = getArguments().getString("assetPath");
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before load, so the callback finds the path whenever it runs.
        photo.setTag(assetPath);
        BitmapDrawable cached = imageLoader.load(assetPath, new ThumbnailCallback(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // Clearing the tag marks the photo as filled, so any later callback for this view
            // ignores it.
            photo.setTag(null);
        }
        titleView = view.findViewById(R.id.title);
        titleView.setText(getArguments().getString("title"));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(getArguments().getString("caption"));
        // Applies the current flag now that titleView exists.
        showCaptions();
        // A long press opens the activity's context menu.
        registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption; force applies it even when the state is unchanged.
     */
    public void setCaptionVisible(boolean shown, boolean force) {
        // force re-applies when the flag already matches: shown=true on a page whose flag is
        // already true still sets both views visible.
        if (force || shown != captionsShown) {
            captionsShown = shown;
            showCaptions();
        }
    }

    private void showCaptions() {
        // titleView is null before onCreateView; the flag is then only stored, and onCreateView
        // applies it.
        if (titleView != null) {
            int visibility = captionsShown ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
