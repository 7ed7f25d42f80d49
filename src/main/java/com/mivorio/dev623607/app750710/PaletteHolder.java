/*
 * Lets Java serialization store and restore palettes for PaletteStreamEncoder and
 * PaletteStreamDecoder. Targets cannot be written as objects, so each is reduced to a text key
 * built from its weights and lightness and saturation bounds. The static table maps keys of the
 * six standard targets and the eight PaletteTargets back to shared instances, so only those can be
 * restored.
 */
package com.mivorio.dev623607.app750710;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable wrapper for a palette, which is not Serializable itself: writeObject stores its
 * swatches (colour, population) and each target's swatchKey, and readObject rebuilds the palette
 * from those swatches and the targets that the static swatchKeys map finds.
 */
final class PaletteHolder implements Serializable
{
    // Known palette targets, keyed by their parameters
    private static final Map<String, Target> swatchKeys = new HashMap<>();

    /**
     * Joins isExclusive and nine weight and bound values with underscores in a fixed order. Two
     * targets with identical parameters get the same key, and the later put in the static block
     * replaces the earlier one.
     */
    private static String swatchKey(Target swatch)
    {
        StringBuilder sb = new StringBuilder();

        sb.append(swatch.isExclusive());
        sb.append("_").append(swatch.getPopulationWeight());
        sb.append("_").append(swatch.getLightnessWeight());
        sb.append("_").append(swatch.getMinimumLightness());
        sb.append("_").append(swatch.getTargetLightness());
        sb.append("_").append(swatch.getMaximumLightness());
        sb.append("_").append(swatch.getSaturationWeight());
        sb.append("_").append(swatch.getMinimumSaturation());
        sb.append("_").append(swatch.getTargetSaturation());
        sb.append("_").append(swatch.getMaximumSaturation());

        return sb.toString();
    }

    /**
     * Filled once when the class loads; readObject can resolve only targets registered here.
     */
    static
    {
        swatchKeys.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchKeys.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchKeys.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchKeys.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchKeys.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchKeys.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        swatchKeys.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchKeys.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchKeys.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchKeys.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchKeys.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchKeys.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchKeys.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchKeys.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    /**
     * Transient so default serialization skips it. writeObject stores it by hand, and readObject
     * assigns it after rebuilding.
     */
    transient Palette palette;

    public PaletteHolder(Palette palette)
    {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // Stream layout is the swatch count, then rgb and population per swatch, then the target
        // count and one UTF key per target. readObject must read in exactly this order.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches)
        {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }

        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets)
        {
            out.writeUTF(swatchKey(target));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException
    {
        List<Palette.Swatch> swatches = new ArrayList<>();
        // Counts down from the stored count; a zero or negative count reads no swatches.
        for (int i = in.readInt(); i > 0; --i)
        {
            // Java evaluates arguments left to right, so the first int read is the rgb and the
            // second the population, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }

        // clearTargets removes the builder's default targets, so the rebuilt palette has only the
        // targets read back.
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        for (int i = in.readInt(); i > 0; --i)
        {
            // A key that matches no known target is skipped.
            Target target = swatchKeys.get(in.readUTF());
            if (target != null)
            {
                builder.addTarget(target);
            }
        }
        // generate() recomputes which stored swatch best fits each target rather than storing the
        // earlier selections.
        palette = builder.generate();
    }
}
