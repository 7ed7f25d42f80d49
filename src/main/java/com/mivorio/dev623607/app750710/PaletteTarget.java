package com.mivorio.dev623607.app750710;

import android.graphics.drawable.Drawable;

/**
 * Passes a loaded palette to its listener; with no listener the result is dropped.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a
{
    @Override
    public final void a(Drawable placeholder)
    {
        super.a(placeholder);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb)
    {
        // Both sizes are Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so the source is loaded
        // at its own size.
        if (!com.bumptech.glide.h.h.a(this.targetWidth, this.targetHeight))
        {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                + " width: " + this.targetWidth + " and height: " + this.targetHeight + ", either provide dimensions in the constructor"
                + " or call override()");
        }

        cb.a(this.targetWidth, this.targetHeight);
    }

    @Override
    public final void a(Exception key, Drawable errorDrawable)
    {
        super.a(key, errorDrawable);
    }

    @Override
    public final void a(Object bitmap, com.bumptech.glide.f.a.c anim)
    {
        // The cast assumes the delivered resource is a palette.
        final android.support.v7.d.b palette = (android.support.v7.d.b) bitmap;

        if (listener != null)
        {
            listener.onPaletteLoaded(palette);
        }
    }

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
