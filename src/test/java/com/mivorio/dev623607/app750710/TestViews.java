/*
 * Waits for image loads by polling: waiting walks the view tree depth-first looking for a visible
 * ImageView without a drawable, and loadImages sleeps 10 ms and runs queued main-looper tasks
 * between checks, 500 rounds making the 5 s cap.
 */
package com.mivorio.dev623607.app750710;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: waits for ImageLoader's worker and delivers its results. */
final class TestViews
{
    /** Idles the main looper until every ImageView under root has a drawable, for up to 5 s. */
    static void loadImages(View root) throws InterruptedException
    {
        for (int i = 0; i < 500 && waiting(root); i++)
        {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view)
    {
        // Hidden ImageViews are skipped so they can't hold the loop; a timeout just returns,
        // leaving any failure to the caller's assertions.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE)
        {
            return ((ImageView) view).getDrawable() == null;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                if (waiting(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
