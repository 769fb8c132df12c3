/*
 * Stand-in for android.app.wallpaper.WallpaperDescription, an Android 16 class that the host's
 * (Robolectric 4.18.1) wallpaper shadow names; SDK 35 lacks it, so without this class every use of
 * WallpaperManager in the host fails with NoClassDefFoundError. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
