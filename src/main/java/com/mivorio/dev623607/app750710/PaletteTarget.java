/*
 * Glide target that hands a decoded palette to a PaletteListener instead of showing it in a view.
 * Both its dimensions are Integer.MIN_VALUE, Glide's SIZE_ORIGINAL value, so the load runs at the
 * source's own size.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget
{
    @Override
    public final void onLoadCleared(Drawable placeholder)
    {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb)
    {
        // With the constructor's values this check passes, and onSizeReady is called at once.
        if (!com.bumptech.glide.util.Util.isValidDimensions(this.targetWidth, this.targetHeight))
        {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                + " width: " + this.targetWidth + " and height: " + this.targetHeight + ", either provide dimensions in the constructor"
                + " or call override()");
        }

        cb.onSizeReady(this.targetWidth, this.targetHeight);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable)
    {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation anim)
    {
        // The cast expects a palette resource from the palette decoders; a null listener drops the
        // palette.
        final android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;

        if (listener != null)
        {
            listener.onPaletteLoaded(palette);
        }
    }

    /**
     * Package-visible and not final, so it can be changed after construction; setting it to null
     * makes onResourceReady discard the result.
     */
    PaletteListener listener;

    public PaletteTarget( PaletteListener listener)
    {
        this.listener = listener;

        this.targetWidth = Integer.MIN_VALUE;
        this.targetHeight = Integer.MIN_VALUE;
    }

    private final int targetWidth;
    private final int targetHeight;
}
