/*
 * Glide encoder that wraps a palette in a PaletteHolder and writes it with Java serialization, the
 * format PaletteStreamDecoder reads.
 */
package com.mivorio.dev623607.app750710;

import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder
{
    private static boolean serializePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> newResource, OutputStream out)
    {
        final PaletteHolder holder = new PaletteHolder(newResource.get());

        try
        {
            ObjectOutput objectOutput = new ObjectOutputStream(out);

            objectOutput.writeObject(holder);
            // Flushing pushes the object stream's buffered bytes into the target stream before
            // success is reported; an IOException yields false instead.
            objectOutput.flush();

            return true;
        }
        catch (IOException ioException)
        {
        }

        return false;
    }

    @Override
    public final String getId()
    {
        return PaletteStreamEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os)
    {
        return serializePalette((com.bumptech.glide.load.engine.Resource) data, os);
    }
}
