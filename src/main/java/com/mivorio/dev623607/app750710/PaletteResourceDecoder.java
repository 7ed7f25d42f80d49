package com.mivorio.dev623607.app750710;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes either a cached palette or an image from which a palette is generated. A cached palette
 * is a stream starting with byte 0, as PaletteEncoder writes it. Any image whose first byte is 0
 * is therefore read as a palette.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.e
{
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder)
    {
        super();
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream inputStream, int width, int height) throws IOException
    {
        // Peeking needs mark/reset, which BufferedInputStream provides.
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
        if (inputStream.read() == 0)
        {
            isBitmap = false;
        }
        else
        {
            isBitmap = true;
        }
        // Rewinds so the chosen decoder sees the stream from its first byte.
        inputStream.reset();

        com.bumptech.glide.load.b.l<android.support.v7.d.b> result;
        if (isBitmap)
        {
            com.bumptech.glide.load.b.l<Bitmap> resource = this.bitmapDecoder.a(inputStream, width, height);
            try
            {
                android.support.v7.d.b.a paletteBuilder = (new android.support.v7.d.b.a(resource.a()).a());

                android.support.v7.d.b palette = paletteBuilder
                    .a(PaletteTargets.FIRST)
                    .a(PaletteTargets.SECOND)
                    .a(PaletteTargets.THIRD)
                    .a(PaletteTargets.FOURTH)
                    .a(PaletteTargets.FIFTH)
                    .a(PaletteTargets.SIXTH)
                    .a(PaletteTargets.SEVENTH)
                    .a(PaletteTargets.EIGHTH)
                    .b();

                // An empty result triggers a second build from the same bitmap.
                if (Collections.unmodifiableList(palette.a).isEmpty())
                {
                    paletteBuilder = (new android.support.v7.d.b.a(resource.a()).a());

                    paletteBuilder
                        .a(PaletteTargets.FIRST)
                        .a(PaletteTargets.SECOND)
                        .a(PaletteTargets.THIRD)
                        .a(PaletteTargets.FOURTH)
                        .a(PaletteTargets.FIFTH)
                        .a(PaletteTargets.SIXTH)
                        .a(PaletteTargets.SEVENTH)
                        .a(PaletteTargets.EIGHTH)
                        .a.clear();

                    palette = paletteBuilder.b();
                }
                result = new c_2<>(palette);
            }
            finally
            {
                // Releases the decoded bitmap even if palette generation throws.
                resource.c();
            }
        }
        else
        {
            // Consumes the marker byte again so paletteDecoder starts just after it.
            if (inputStream.read() != 0)
            {
                throw new IOException("Cannot read palette magic.");
            }
            result = this.paletteDecoder.a(inputStream, width, height);
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException
    {
        return decodePalette((InputStream) source, width, height);
    }

    /**
     * Returns the simple class name, so renaming the class changes this value.
     */
    @Override
    public final String a()
    {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
