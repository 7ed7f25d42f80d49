/*
 * Robolectric tests of the launcher screen, Gallery130061, started from the app's real launch
 * intent. They check that its grid shows four thumbnails and that a tap starts
 * Gallery130061_Content with the tapped position. They also check that the column count follows
 * the screen width and that BitmapDecoder and ImageLoader scale and cache the photos. startIndex
 * and PHOTOS are reused by the other test classes, so a change to either affects all of them.
 * BitmapDecoder.maxWidth and maxHeight are static and shared with other tests, which is why the
 * decoder test puts them back to 0 however it ends.
 */
package com.mivorio.dev623607.app750710;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest
{
    static final String PHOTOS = "Gallery130061/gallery_750710_623607_130061/";

    static Gallery130061 startIndex()
    {
        // Resolving the launch intent through the package manager makes the test fail if the
        // manifest's launcher entry names any class but Gallery130061; setup() then takes the
        // activity through create, start and resume so the grid is laid out.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery130061.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery130061.class, launch).setup().get();
    }

    @Test
    public void launcherShowsThumbnailsAndTapOpensPhotoScreen() throws Exception
    {
        Gallery130061 activity = startIndex();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails arrive from ImageLoader later, so this waits until every visible ImageView in
        // the grid has a drawable.
        TestViews.loadImages(recycler);

        assertEquals("Photos", activity.getTitle().toString());
        assertEquals(4, recycler.getChildCount());
        for (int i = 0; i < 4; i++)
        {
            assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }

        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery130061_Content.class.getName(), started.getComponent().getClassName());
        // The third child is position 2, passed under the extra index_position; -1 here would mean
        // the extra is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void columnsRoundUpWhenTheWidthIsNotWhole()
    {
        // 1000 / min(333, 640) is 3.003: four columns of 250.
        GridLayoutManager grid = (GridLayoutManager) startIndex().recyclerView.getLayoutManager();
        assertEquals(4, grid.getSpanCount());
    }

    /**
     * Counterpart to the test above: here the width divides into whole columns, so no column is
     * added.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void columnsStayWhenTheWidthIsWhole()
    {
        GridLayoutManager grid = (GridLayoutManager) startIndex().recyclerView.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
    }

    @Test
    public void decoderHalvesUntilTheTextureLimitFits() throws Exception
    {
        BitmapDecoder.maxWidth = 200;
        BitmapDecoder.maxHeight = 200;
        try
        {
            // 480x640 needs a sample size of 4 to fit 200x200.
            Bitmap bitmap = BitmapDecoder.decodeSampled(
                RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "red.jpg"));
            // Halving takes 480x640 to 240x320, still over 200, then to 120x160, which fits.
            assertEquals(120, bitmap.getWidth());
            assertEquals(160, bitmap.getHeight());
        }
        finally
        {
            // Reset because the fields are static and a later test asserts that maxWidth is 0.
            BitmapDecoder.maxWidth = 0;
            BitmapDecoder.maxHeight = 0;
        }
    }

    @Test
    public void loaderQueuesFirstAndServesTheCacheAfter() throws Exception
    {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        String path = PHOTOS + "blue.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);

        // Nothing is cached yet, so load returns null and the bitmap reaches the view through the
        // callback once the worker is done.
        assertNull(loader.load(path, new ImageViewLoadCallback(view, path)));
        TestViews.loadImages(view);
        Bitmap loaded = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(480, loaded.getWidth());

        // A second load of the same path is served at once from the cache, with the very bitmap
        // the view was given.
        assertEquals(loaded, loader.load(path, new ImageViewLoadCallback(view, path)).getBitmap());
    }
}
