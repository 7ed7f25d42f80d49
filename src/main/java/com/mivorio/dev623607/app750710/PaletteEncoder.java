/*
 * Glide cache encoder for palettes that writes one zero byte ahead of the output of a wrapped
 * palette encoder. PaletteResourceDecoder checks that leading zero to tell a stored palette from
 * raw image data.
 */
package com.mivorio.dev623607.app750710;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder
{
    public PaletteEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder)
    {
        super();
        this.paletteEncoder = encoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> newResource, OutputStream out)
    {
        try
        {
            // Leading zero marks an encoded palette rather than an image
            byte isBitmap = 0;
            // If writing the marker throws, the IOException is caught and false is returned.
            // Otherwise the wrapped encoder's result is passed through.
            out.write(isBitmap);

            return this.paletteEncoder.encode(newResource, out);
        }
        catch (IOException ioException)
        {
        }

        return false;
    }

    @Override
    public final String getId()
    {
        // The simple class name serves as this encoder's Glide id.
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os)
    {
        return this.encodePalette((com.bumptech.glide.load.engine.Resource) data, os);
    }

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;
}
