/*
 * Each target is built from a lightness and a vibrant flag; PaletteGlideTest expects a decoded
 * palette to carry all eight.
 */
package com.mivorio.dev623607.app750710;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that PaletteResourceDecoder asks for: four lightness bands, each once
 * vibrant and once muted.
 */
final class PaletteTargets
{
    static final Target FIRST = build(0.9f, true);
    static final Target SECOND = build(0.9f, false);
    static final Target THIRD = build(0.7f, true);
    static final Target FOURTH = build(0.7f, false);
    static final Target FIFTH = build(0.45f, true);
    static final Target SIXTH = build(0.45f, false);
    static final Target SEVENTH = build(0.2f, true);
    static final Target EIGHTH = build(0.2f, false);

    private static Target build(float lightness, boolean vibrant)
    {
        // The lightness window is the target ±0.15, clamped to 0..1: 0.9 gives 0.75 to 1.0, and
        // 0.2 gives 0.05 to 0.35. Vibrant targets ask for saturation 0.35 to 1, aiming at 1. Muted
        // targets ask for 0 to 0.4, aiming at 0.3.
        return new Target.Builder()
            .setMinimumLightness(Math.max(0f, lightness - 0.15f))
            .setTargetLightness(lightness)
            .setMaximumLightness(Math.min(1f, lightness + 0.15f))
            .setMinimumSaturation(vibrant ? 0.35f : 0f)
            .setTargetSaturation(vibrant ? 1f : 0.3f)
            .setMaximumSaturation(vibrant ? 1f : 0.4f)
            .build();
    }
}
