/*
 * Holds the process-wide instance used by DeviceCheck and WallpaperHelper, and the screen counter
 * that MivorioActivity updates.
 */
package com.mivorio.dev623607.app750710;

import android.app.Application;

public class MivorioApplication extends Application
{
    private static MivorioApplication instance;

    /**
     * Screens alive now; MivorioActivity ends the analytics session when the last one goes.
     */
    int liveScreens = 0;

    public static MivorioApplication getInstance()
    {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before the analytics call below, so anything that call reaches already gets a
        // non-null instance.
        instance = this;
        // Starts the analytics session; the callback logs the launch.
        com.flurry.android.a.a(new AnalyticsCallback());
    }
}
