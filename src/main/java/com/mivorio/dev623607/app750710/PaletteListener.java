/*
 * Callback through which PaletteTarget hands over a loaded palette.
 */
package com.mivorio.dev623607.app750710;

public interface PaletteListener
{
    void onPaletteLoaded(android.support.v7.graphics.Palette palette);
}
