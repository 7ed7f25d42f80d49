/*
 * Decodes an image stream in two passes. The first pass reads only its bounds. The second decodes
 * with a power-of-two sample size, chosen so the result fits within 1024 by 1024 or within the
 * smaller positive static maxWidth/maxHeight caps. The second pass relies on reset() returning the
 * stream to where the first pass began.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder
{
    /**
     * Optional caps on decoded size; zero or negative keeps the 1024 default.
     */
    static int maxWidth;
    static int maxHeight;

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int widthCap = 1024;
        if (maxWidth > 0)
        {
            widthCap = maxWidth;
        }
        int heightCap = 1024;
        if (maxHeight > 0)
        {
            heightCap = maxHeight;
        }

        if (widthCap < reqWidth)
        {
            reqWidth = widthCap;
        }
        if (heightCap < reqHeight)
        {
            reqHeight = heightCap;
        }

        int inSampleSize = 1;

        // Doubles the sample size until both scaled dimensions fit, using integer division. E.g.
        // 3000x2000 with 1024 caps gives 1500x1000 at 2, still too wide, and 750x500 at 4, which
        // fits, so the result is 4.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth)
        {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampled(InputStream input)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try
        {
            input.reset();
        }
        catch (IOException ignore)
        {
        }

        return BitmapFactory.decodeStream(input, null, options);
    }
}
