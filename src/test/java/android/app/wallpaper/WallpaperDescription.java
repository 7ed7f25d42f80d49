package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
 * which the SDK 35 runtime lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription
{
}
