package com.home.transparent.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.home.transparent.launcher.R;

/**
 * Draws app icons at the launcher's icon size.
 */
public final class Utilities {
	public static int sIconWidth = -1;
	public static int sIconHeight = -1;

	private static void initStatics(Context context) {
		if (sIconWidth == -1 || sIconHeight == -1) {
			int size = (int) context.getResources().getDimension(R.dimen.app_icon_size);
			sIconWidth = size;
			sIconHeight = size;
		}
	}

	/** The label font chosen: font_files is shifted by one, as entry 0 of font_names is the default. */
	public static Typeface getLabelTypeface(Context context, int font) {
		return font == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(),
				context.getResources().getStringArray(R.array.font_files)[font - 1]);
	}

	public static Bitmap createIconBitmap(Drawable icon, Context context) {
		return createIconBitmap(icon, context, null, null);
	}

	/**
	 * The icon drawn over the background, the foreground on top; null parts are skipped.
	 */
	public static Bitmap createIconBitmap(Drawable icon, Context context, Bitmap background,
			Bitmap foreground) {
		synchronized (Utilities.class) {
			initStatics(context);
			Bitmap bitmap = Bitmap.createBitmap(sIconWidth, sIconHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Rect bounds = new Rect(0, 0, sIconWidth, sIconHeight);
			if (background != null) {
				canvas.drawBitmap(background, null, bounds, null);
				// The icon keeps a margin inside its base.
				int inset = sIconWidth / 6;
				bounds.inset(inset, inset);
			}
			if (icon != null) {
				Rect oldBounds = new Rect(icon.getBounds());
				icon.setBounds(bounds);
				icon.draw(canvas);
				icon.setBounds(oldBounds);
			}
			if (foreground != null) {
				canvas.drawBitmap(foreground, null, new Rect(0, 0, sIconWidth, sIconHeight), null);
			}
			return bitmap;
		}
	}
}
