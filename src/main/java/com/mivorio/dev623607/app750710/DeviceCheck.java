package com.mivorio.dev623607.app750710;

import android.app.WallpaperManager;

public final class DeviceCheck
{
    /**
     * True where the device does not let apps set a wallpaper.
     */
    public static boolean isRestricted()
    {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
