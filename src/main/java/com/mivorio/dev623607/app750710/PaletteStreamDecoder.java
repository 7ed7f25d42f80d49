/*
 * Glide decoder that reads a PaletteHolder from a Java object stream and returns its rebuilt
 * palette as a resource. It reads the format PaletteStreamEncoder writes, and it ignores width and
 * height.
 */
package com.mivorio.dev623607.app750710;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements com.bumptech.glide.load.ResourceDecoder
{
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> deserializePalette(InputStream inputStream) throws IOException
    {
        try
        {
            ObjectInput objectInput = new ObjectInputStream(inputStream);

            final PaletteHolder holder = (PaletteHolder) objectInput.readObject();
            return new SimpleResource<>(holder.palette);
        }
        catch (Exception ex)
        {
            // Any failure, including a wrong object type caught as a ClassCastException, is
            // rethrown as an IOException that keeps the cause.
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height) throws IOException
    {
        return deserializePalette((InputStream) source);
    }

    @Override
    public final String getId()
    {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
