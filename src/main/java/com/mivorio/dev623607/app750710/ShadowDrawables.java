/*
 * Builds a vertical gradient drawable that goes from fully transparent at the top to the alpha of
 * shadowColor at the bottom. The drawable is cached in an LRU cache under one fixed key, so later
 * calls return the same instance.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class ShadowDrawables
{
    /**
     * Only one key is ever used, so the capacity of 10 is never reached. Callers share one
     * drawable, so changing its state affects every user.
     */
    private static final LruCache<Integer, Drawable> shadowCache = new LruCache<>(10);

    public static Drawable buildShadowDrawable()
    {
        Drawable drawable = ShadowDrawables.shadowCache.get(-1526726204);
        if (null == drawable)
        {
            final int shadowSideSize = 2;

            final int intensity = 12;

            drawable = new PaintDrawable();

            ShapeDrawable shadowDrawable = (ShapeDrawable)drawable;

            shadowDrawable.setShape(new RectShape());

            // Number of gradient stops: max(12, 2) = 12.
            final int nc = Math.max(intensity, shadowSideSize);
            final int [] colors = new int[nc];

            int shadowColor = -452984832;

            final int r = Color.red(shadowColor);
            final int g = Color.green(shadowColor);
            final int b = Color.blue(shadowColor);
            final int maxA = Color.alpha(shadowColor);

            // Alpha grows with the cube of the position along the gradient
            for (int j = 0; j < nc; ++j)
            {
                // Position of stop j from 0 to 1; with nc - 1 = 11, stop 0 gives 0 and stop 11
                // gives 1.
                final float c = ((float)j) * 1 / (nc - 1);

                // Cubing keeps most of the gradient faint. E.g. j = 6 gives c ≈ 0.545 and c³ ≈
                // 0.162, so alpha is about 16% of maxA; the clamp keeps the factor within 0 to 1.
                int a = (int)(maxA * Math.max(0, Math.min(1, (float)Math.pow(c, 3))));

                colors[j] = Color.argb(a, r, g, b);
            }

            // The factory builds a new LinearGradient each time the drawable is resized, so the
            // gradient always spans its current height.
            shadowDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory()
            {
                // Start and end coordinates, expressed as fractions of width and height
                final float startX = 0.0f;
                final float startY = 0.0f;

                final float endX = 0.0f;
                // A start of (0,0) and an end of (0,height) make a purely vertical gradient that
                // is uniform across the width.
                final float endY = 1.0f;

                final int [] colorArray = colors;

                @Override
                public final Shader resize(int width, int height)
                {
                    return new LinearGradient(
                        width * startX, height * startY,
                        width * endX, height * endY,
                        colorArray,
                        null,
                        Shader.TileMode.CLAMP
                    );
                }
            });


            ShadowDrawables.shadowCache.put(-1526726204, drawable);
        }

        return drawable;
    }
}
