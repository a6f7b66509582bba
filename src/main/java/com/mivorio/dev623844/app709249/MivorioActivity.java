/*
 * Base activity for the app's screens. Subclasses supply the layout, the title, their screens'
 * class names and the banner decision, and may override the theme, action bar and interstitial
 * flags. onCreate applies the theme; a subclass calls initActivity to set layout, title and up
 * arrow; every resume calls the refreshAds hook, which does nothing here.
 */
package com.mivorio.dev623844.app709249;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the layout and title, shows the up arrow and
 * returns up to the index screen, the first of getActivityClassNames().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a banner ad unit shows. No ad network is in this build, so the unit "none"
     * never shows.
     */
    public static class BannerHelper {
        /**
         * Any unit name other than "none", including null, gives true.
         */
        public boolean shouldShow(Context context, String adUnit) {
            return !"none".equals(adUnit);
        }
    }

    protected abstract boolean shouldShowBanner();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void setLayout();

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean hasActionBar() {
        return false;
    }

    protected boolean isInterstitialEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window, or it would not style
        // it.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        setLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // With the default hasActionBar() of false, the up arrow stays off even when an action bar
        // exists.
        if (actionBar != null && hasActionBar()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Index 0 must be a fully qualified class name; an empty array throws
                // ArrayIndexOutOfBoundsException.
                Intent intent = new Intent(this, Class.forName(getActivityClassNames()[0]));
                // CLEAR_TOP removes the activities above an existing index instance in the task,
                // so up returns to it rather than stacking another copy above this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finish closes this screen even when it does not sit above the index in the task.
                finish();
                return true;
            } catch (ClassNotFoundException e) {
                // The index activity isn't available
            }
        }
        // Reached for other menu items, and when the index class cannot be loaded.
        return super.onOptionsItemSelected(item);
    }
}
