package com.mivorio.dev623607.app750710;

import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.f
{
    /**
     * Serializes the palette inside a PaletteHolder; a value that cannot be serialized raises an
     * IOException and yields false.
     */
    private static boolean serializePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> newResource, OutputStream out)
    {
        final PaletteHolder holder = new PaletteHolder(newResource.a());

        try
        {
            ObjectOutput objectOutput = new ObjectOutputStream(out);

            objectOutput.writeObject(holder);
            // Flushes so the bytes reach out before returning; out is left open for the caller.
            objectOutput.flush();

            return true;
        }
        catch (IOException ioException)
        {
        }

        return false;
    }

    @Override
    public final String a()
    {
        return PaletteStreamEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream os)
    {
        return serializePalette((com.bumptech.glide.load.b.l) data, os);
    }
}
