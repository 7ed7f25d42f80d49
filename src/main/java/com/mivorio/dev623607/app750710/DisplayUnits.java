/*
 * One conversion helper for layout code.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUnits
{
    /**
     * Converts density-independent pixels to whole pixels for the context's display.
     */
    public static int dpToPixels(Context context, float dp)
    {
        // The cast truncates: 10 dp at density 1.5 gives 15 pixels, while 0.5 dp at density 1
        // gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
    }
}
