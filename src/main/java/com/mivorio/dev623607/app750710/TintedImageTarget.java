package com.mivorio.dev623607.app750710;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.a.b;

public class TintedImageTarget extends com.bumptech.glide.f.b.c {

    private ColorMatrix colorMatrix;
    private b drawable;
    private int loopCount = -1;

    public TintedImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        this.colorMatrix = matrix;
    }

    @Override
    public final void a() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    protected final void a(Object resource) {
        applyDrawable((b) resource);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public void a(Object o, com.bumptech.glide.f.a.c c) {
        a((b) o, c);
    }

    /**
     * Nearly square means within 0.05 of ratio 1.0: 100x104 (0.96) qualifies, 100x106 (0.94) does
     * not.
     */
    public void a(b resource, com.bumptech.glide.f.a.c<? super b> transition) {
        // Non-animated drawables are squared when both the view and the image are nearly square
        if (!resource.a()) {
            // A zero-height view yields Infinity or NaN here, which fails the check, so nothing is
            // squared.
            final float viewRatio = (float) ((ImageView) h).getWidth() / ((ImageView) h).getHeight();
            float gifRatio;
            gifRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            boolean viewRatioIsOne = Math.abs(viewRatio - 1.0f) <= 0.05f;
            boolean gifRatioIsOne = Math.abs(gifRatio - 1.0f) <= 0.05f;

            if (viewRatioIsOne && gifRatioIsOne) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
            }
        }

        b finalDrawable = resource;
        if (finalDrawable != null && colorMatrix != null) {
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // Mutated first so the filter does not leak into other drawables sharing the same
            // constant state.
            finalDrawable.mutate();
            finalDrawable.setColorFilter(filter);
        }
        super.a(resource, transition);
        // Kept so a() and b() can start and stop it and setColorMatrix can re-tint it later.
        drawable = resource;
        resource.a(loopCount);
        resource.start();
    }

     @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void b(Drawable errorDrawable) {
        super.b(errorDrawable);
    }

    @Override
    public final void c(Drawable placeholder) {
        Drawable drawable = placeholder;
        // Placeholders get the same tint as loaded images.
        if (colorMatrix != null) {
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
        }
        ((ImageView) h).setImageDrawable(drawable);
    }

    /**
     * A null matrix is only stored; the current drawable keeps whatever filter it already has.
     */
    public final void setColorMatrix(ColorMatrix matrix) {
        colorMatrix = matrix;
        if (drawable != null && matrix != null) {
            ColorFilter filter = new ColorMatrixColorFilter(matrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.a(loopCount);
            // Set on the view again so it redraws with the new filter.
            applyDrawable(drawable);
        }
    }

    private void applyDrawable(b resource) {
        ((ImageView)h).setImageDrawable(resource);
    }

}
