/*
 * Both checks go through the application singleton, so they need MivorioApplication to exist.
 * setFromAsset streams the asset bytes straight to WallpaperManager. The dialog only informs the
 * user and does nothing when OK is pressed.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the screens do when the wallpaper can't go through a "Set as" activity.
 */
final class WallpaperHelper
{
    /**
     * True where the wallpaper can't be set straight from the asset stream.
     */
    static boolean needsFallback()
    {
        return DeviceCheck.isRestricted();
    }

    /**
     * True where an app can open the copy saved under Pictures, so the fallback dialog's advice
     * can be followed.
     */
    static boolean canHandleFallback()
    {
        // Matches any image MIME type; an empty result means no app can view the saved copy, so
        // the dialog's advice could not be followed.
        Intent view = new Intent(Intent.ACTION_VIEW).setType("image/*");
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(view, 0).isEmpty();
    }

    /**
     * Sets the wallpaper straight from an asset; the asset stream is closed whatever happens.
     */
    static void setFromAsset(Context context, String assetPath) throws IOException
    {
        // The asset is opened before the try, so a missing asset throws IOException with nothing
        // left to close.
        InputStream stream = context.getResources().getAssets().open(assetPath);
        try
        {
            WallpaperManager.getInstance(context).setStream(stream);
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Tells the user where the copy was saved, to set it as wallpaper from a gallery app.
     */
    static void showFallbackDialog(Activity activity)
    {
        new AlertDialog.Builder(activity)
            .setMessage(R.string.wallpaper_fallback)
            .setPositiveButton(android.R.string.ok, null)
            .create().show();
    }
}
