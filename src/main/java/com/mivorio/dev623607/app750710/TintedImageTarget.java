/*
 * Glide image-view target that applies an optional color matrix filter to the loaded drawable and
 * its placeholder, squares near-square static images, and starts and stops the drawable's
 * animation with onStart and onStop.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class TintedImageTarget extends com.bumptech.glide.request.target.ImageViewTarget {

    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * Passed to setLoopCount each time the drawable is delivered or re-tinted; nothing here
     * changes it from -1.
     */
    private int loopCount = -1;

    public TintedImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        this.colorMatrix = matrix;
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    protected final void setResource(Object resource) {
        applyDrawable((GlideDrawable) resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    /**
     * Untyped override from the raw superclass; the cast throws ClassCastException if anything
     * other than a GlideDrawable arrives.
     */
    @Override
    public void onResourceReady(Object o, com.bumptech.glide.request.animation.GlideAnimation c) {
        onResourceReady((GlideDrawable) o, c);
    }

    public void onResourceReady(GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> transition) {
        // Non-animated drawables are squared when both the view and the image are nearly square
        if (!resource.isAnimated()) {
            // Ratios within 0.05 of 1 count as square: a 100×98 view (1.020) and a 200×205 image
            // (0.976) both qualify, so the image is drawn square at the view's width.
            final float viewRatio = (float) ((ImageView) view).getWidth() / ((ImageView) view).getHeight();
            float imageRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            boolean viewRatioIsOne = Math.abs(viewRatio - 1.0f) <= 0.05f;
            boolean imageRatioIsOne = Math.abs(imageRatio - 1.0f) <= 0.05f;

            if (viewRatioIsOne && imageRatioIsOne) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, ((ImageView) view).getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() gives this drawable its own state so the filter does not tint other
            // drawables sharing it.
            resource.mutate();
            resource.setColorFilter(filter);
        }
        // The superclass passes the drawable to setResource unless the transition animation sets
        // it itself.
        super.onResourceReady(resource, transition);
        // Kept so onStart() and onStop() can start and stop it and setColorMatrix can re-tint it later.
        drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

     @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void setDrawable(Drawable errorDrawable) {
        super.setDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // The placeholder gets the same filter, and is set even when null, which clears the view's
        // image.
        if (colorMatrix != null && placeholder != null) {
            ColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }
        ((ImageView) view).setImageDrawable(placeholder);
    }

    public final void setColorMatrix(ColorMatrix matrix) {
        colorMatrix = matrix;
        // A null matrix is stored but leaves the current filter in place until the next load.
        if (drawable != null && matrix != null) {
            ColorFilter filter = new ColorMatrixColorFilter(matrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
            drawable.setLoopCount(loopCount);
            // Setting the drawable on the view again makes it show the new filter.
            applyDrawable(drawable);
        }
    }

    private void applyDrawable(GlideDrawable resource) {
        ((ImageView)view).setImageDrawable(resource);
    }

}
