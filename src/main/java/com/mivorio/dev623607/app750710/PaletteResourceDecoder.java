/*
 * Glide decoder that accepts either a cached palette or raw image bytes and returns a palette
 * resource. It peeks at the first byte. Zero means the stream was written by PaletteEncoder, so
 * the marker is consumed and the rest goes to the wrapped palette decoder. Any other byte means an
 * image: the bitmap decoder turns it into a bitmap, a palette is generated from it for the eight
 * PaletteTargets, and the bitmap resource is then recycled.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteResourceDecoder implements com.bumptech.glide.load.ResourceDecoder
{
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder;
    private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> paletteDecoder,
            com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder)
    {
        super();
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodePalette(InputStream inputStream, int width, int height) throws IOException
    {
        // Peeking needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream, which supports marking.
        if (!inputStream.markSupported())
        {
            inputStream = new BufferedInputStream(inputStream);
        }
        if (!inputStream.markSupported())
        {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A leading zero byte marks an encoded palette, anything else is an image
        inputStream.mark(1);
        final boolean isBitmap;
        // read() returns -1 at the end of the stream, which is not 0, so an empty stream takes the
        // image path.
        if (inputStream.read() == 0)
        {
            isBitmap = false;
        }
        else
        {
            isBitmap = true;
        }
        // Rewinds to before the peeked byte, so both branches see the stream from its start.
        inputStream.reset();

        com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> result;
        if (isBitmap)
        {
            com.bumptech.glide.load.engine.Resource<Bitmap> resource = this.bitmapDecoder.decode(inputStream, width, height);
            try
            {
                // clearTargets drops the default targets, so only the eight PaletteTargets are
                // scored.
                android.support.v7.graphics.Palette.Builder paletteBuilder = (new android.support.v7.graphics.Palette.Builder(resource.get()).clearTargets());

                android.support.v7.graphics.Palette palette = paletteBuilder
                    .addTarget(PaletteTargets.FIRST)
                    .addTarget(PaletteTargets.SECOND)
                    .addTarget(PaletteTargets.THIRD)
                    .addTarget(PaletteTargets.FOURTH)
                    .addTarget(PaletteTargets.FIFTH)
                    .addTarget(PaletteTargets.SIXTH)
                    .addTarget(PaletteTargets.SEVENTH)
                    .addTarget(PaletteTargets.EIGHTH)
                    .generate();

                // If the default filters rejected every colour, the palette is rebuilt with a
                // fresh builder, the same targets and clearFilters, so those colours can still
                // form swatches.
                if (palette.getSwatches().isEmpty())
                {
                    paletteBuilder = (new android.support.v7.graphics.Palette.Builder(resource.get()).clearTargets());

                    paletteBuilder
                        .addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND)
                        .addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH)
                        .addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .clearFilters();

                    palette = paletteBuilder.generate();
                }
                result = new SimpleResource<>(palette);
            }
            finally
            {
                // Recycling in finally releases the bitmap resource whether or not palette
                // generation throws.
                resource.recycle();
            }
        }
        else
        {
            // The peek already saw 0 here, so this read only moves past the marker and the palette
            // decoder starts at the serialized data.
            if (inputStream.read() != 0)
            {
                throw new IOException("Cannot read palette magic.");
            }
            result = this.paletteDecoder.decode(inputStream, width, height);
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height) throws IOException
    {
        // Glide passes the source as Object; this cast requires an InputStream source.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public final String getId()
    {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
