package android.app.wallpaper;

/**
 * Host shim: Robolectric 4.18.1's ShadowWallpaperManager names this class of a later SDK, which the
 * SDK 35 jar lacks, so WallpaperManager could not be used in tests without it.
 */
public final class WallpaperDescription {
}
