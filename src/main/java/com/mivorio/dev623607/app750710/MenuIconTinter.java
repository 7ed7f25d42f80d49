package com.mivorio.dev623607.app750710;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter
{
    /**
     * A null item, or an item without an icon, is left unchanged.
     */
    public static void tintIcon(MenuItem menuItem, int iconColor)
    {
        if (menuItem != null)
        {
            Drawable icon = menuItem.getIcon();
            // mutate() keeps the tint off other users of the same icon. setIcon is needed because
            // wrap may return a different object.
            if (icon != null)
            {
                // See if the icon drawable can become tintable
                Drawable wrappedDrawable = DrawableCompat.wrap(icon);

                // Tint the mutated drawable
                DrawableCompat.setTint(wrappedDrawable.mutate(), iconColor);

                // Re-apply the tinted icon
                menuItem.setIcon(wrappedDrawable);
            }
        }
    }
}
