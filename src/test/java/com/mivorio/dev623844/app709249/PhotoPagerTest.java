/*
 * Checks the photo pager opened from the index: which page it starts on, what that page shows, and
 * the up arrow. It also follows the caption toggle across live pages, a swipe and a recreation.
 * Most tests drive the real index first through Screens, so the pager receives the intent the grid
 * cell builds.
 */
package com.mivorio.dev623844.app709249;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    @Test
    public void tappedThumbnailOpensItsPhotoWithTitleAndCaption() throws Exception {
        Gallery115546_Content pager = Screens.openPhoto(Screens.startIndex(), 1).get();
        // The tapped position travels as the "index_position" extra.
        assertEquals(1, pager.getIntent().getIntExtra("index_position", -1));
        // One page per photo, three in the asset list.
        assertEquals(3, pager.pagerAdapter.getCount());
        assertEquals(1, pager.pager.getCurrentItem());
        View page = Screens.currentPage(pager);
        assertEquals("Green square", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on grey.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(16, pager.pager.getPageMargin());
        // This is not the base class's default theme, so the pager screen supplies its own.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResId());
        assertEquals(View.GONE, pager.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void missingIndexExtraOpensFirstPage() {
        // With no extra at all, the pager must fall back to page 0.
        Gallery115546_Content pager = Robolectric.buildActivity(Gallery115546_Content.class).setup().get();
        assertEquals(0, pager.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesFollowsSwipesAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery115546_Content> controller = Screens.openPhoto(Screens.startIndex(), 0);
        Gallery115546_Content pager = controller.get();
        // Turns captions off. Pages 0 and 1 are both live, since the pager keeps the neighbour of
        // page 0.
        shadowOf(pager).clickMenuItem(R.id.captions);
        assertCaptions(pager, 0, View.GONE);
        assertCaptions(pager, 1, View.GONE);
        // Page 2 is created after the toggle, so it must read the new state; idling lets the pager
        // lay it out.
        pager.pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertCaptions(pager, 2, View.GONE);

        // Recreation rebuilds the activity and its fragments from saved state; both the page and
        // the hidden captions must survive.
        pager = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.pager.getCurrentItem());
        assertCaptions(pager, 2, View.GONE);
        shadowOf(pager).clickMenuItem(R.id.captions);
        // Toggling again shows captions on page 2 and on its live neighbour, page 1.
        assertCaptions(pager, 2, View.VISIBLE);
        assertCaptions(pager, 1, View.VISIBLE);
    }

    @Test
    public void upReturnsToTheIndex() throws Exception {
        Gallery115546_Content pager = Screens.openPhoto(Screens.startIndex(), 2).get();
        // MivorioActivity.initActivity turns this flag on only when hasActionBar() is true.
        assertTrue((pager.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(pager).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(pager).getNextStartedActivity();
        // Up targets the index and finishes the pager.
        assertEquals(Gallery115546.class.getName(), up.getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    private static void assertCaptions(Gallery115546_Content pager, int position, int visibility) {
        // instantiateItem hands back the fragment the pager already holds for that position;
        // getView is null if that page was never created.
        View page = ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, position)).getView();
        assertEquals(visibility, page.findViewById(R.id.title).getVisibility());
        assertEquals(visibility, page.findViewById(R.id.caption).getVisibility());
    }
}
