/*
 * Robolectric tests of the photo screen, Gallery130061_Content, whose ViewPager opens at the
 * position passed by the launcher. Each page shows the photo with its title and caption. The
 * captions menu item hides and shows the caption panel and keeps that choice across recreation,
 * and the options and long-press menus hold the expected entries. openAt reaches the screen the
 * way a user does, by tapping a thumbnail on the launcher and starting the captured intent, so the
 * extras are the ones the app itself writes. page reads a page's views through the pager adapter's
 * fragments list.
 */
package com.mivorio.dev623607.app750710;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest
{
    /** Opens the photo screen as the app does: a tap on that thumbnail of the launcher screen. */
    static ActivityController<Gallery130061_Content> openAt(int position)
    {
        Gallery130061 index = PhotoIndexTest.startIndex();
        index.recyclerView.getChildAt(position).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery130061_Content.class, intent).setup();
    }

    static View page(Gallery130061_Content activity, int position)
    {
        // Only pages the pager has created are in the list, which is why tests idle the main
        // looper after changing the current item before calling this.
        Fragment fragment = activity.pagerAdapter.fragments.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id)
    {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtThePositionAndSwipesToTheNextPhoto() throws Exception
    {
        Gallery130061_Content activity = openAt(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", text(page, R.id.title));
        assertEquals("A plain blue placeholder photo.", text(page, R.id.caption));
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());

        activity.pager.setCurrentItem(3);
        // Running queued main-looper work lets the pager create and attach the fragment for page
        // 3.
        shadowOf(getMainLooper()).idle();
        View next = page(activity, 3);
        TestViews.loadImages(next);
        assertEquals("Amber", text(next, R.id.title));
        assertNotNull(((ImageView) next.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void captionsToggleAndSurviveRecreation()
    {
        ActivityController<Gallery130061_Content> controller = openAt(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The panel hides with an animation and goes GONE only when it ends; one second of looper
        // time lets it finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_panel).getVisibility());

        // Destroying and rebuilding the activity must bring back the hidden-captions state, so the
        // new page's panel starts GONE.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        View panel = page(controller.get(), 1).findViewById(R.id.caption_panel);
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Showing is immediate: no looper idling is needed before the panel is VISIBLE again.
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void menuHoldsCaptionsWallpaperShareAndAbout()
    {
        Gallery130061_Content activity = openAt(0).get();
        // Inflating into a MenuBuilder the test owns gives direct access to the items and their
        // flags.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.about));
        MenuItem share = menu.findItem(R.id.share);
        assertNotNull(share.getIcon());
        // requiresActionButton is true only for items shown as an action always, so Share must sit
        // in the action bar rather than the overflow.
        assertTrue(((android.support.v7.view.menu.MenuItemImpl) share).requiresActionButton());
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu()
    {
        Gallery130061_Content activity = openAt(0).get();
        assertTrue(page(activity, 0).findViewById(R.id.photo).performLongClick());
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // Wallpaper comes first, then Share; WallpaperShareTest picks entries by these indexes.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }
}
