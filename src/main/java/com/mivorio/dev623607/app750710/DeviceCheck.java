/*
 * Reads the current user's restrictions through the application singleton, so it works only after
 * MivorioApplication.onCreate has set that singleton.
 */
package com.mivorio.dev623607.app750710;

import android.content.Context;
import android.os.UserManager;

public final class DeviceCheck
{
    /**
     * True where the device does not let apps set a wallpaper.
     */
    public static boolean isRestricted()
    {
        UserManager users = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return users.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }
}
