/*
 * Robolectric shadow of WallpaperManager whose getDrawable wraps the bitmap stored for the system
 * wallpaper in a BitmapDrawable, and returns null while no such bitmap has been set.
 */
package com.home.transparent.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** Host shim: Robolectric keeps the wallpaper set but gives none back from getDrawable(). */
@Implements(WallpaperManager.class)
public class ShadowWallpaper extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Passing null Resources leaves density handling to BitmapDrawable's defaults.
		return wallpaper == null ? null : new BitmapDrawable(null, wallpaper);
	}
}
