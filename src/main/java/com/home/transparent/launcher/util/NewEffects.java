/*
 * Blurs a bitmap by handing its ARGB pixels, size and radius to GaussianFilter and wrapping the
 * returned pixels in a new ARGB_8888 bitmap.
 */
package com.home.transparent.launcher.util;

import android.graphics.Bitmap;

public class NewEffects {
	static public Bitmap applyGaussianBlur(Bitmap photo, float radius) {
		Bitmap retPhoto = null;
		// A null photo yields null instead of throwing.
		if (photo == null) {
			return retPhoto;
		}
		int[] mColors = new int[photo.getWidth() * photo.getHeight()];
		photo.getPixels(mColors, 0, photo.getWidth(), 0, 0, photo.getWidth(),
				photo.getHeight());
		GaussianFilter gf = new GaussianFilter();
		gf.setRadius(radius);
		mColors = gf.filter(mColors, photo.getWidth(), photo.getHeight());
		retPhoto = Bitmap.createBitmap(mColors, photo.getWidth(),
				photo.getHeight(), Bitmap.Config.ARGB_8888);
		return retPhoto;
	}
}
