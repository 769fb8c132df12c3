package com.home.transparent.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app that can be launched: one launchable activity of an installed package.
 */
public class ApplicationInfo extends ItemInfo {
	public Intent intent;
	public ComponentName componentName;
	/** Above 0 when the user has hidden this app. */
	public int isHidden;
	public boolean isSystemApp;

	public Bitmap getIcon(boolean showBase) {
		return IconCache.getInstance().getIcon(intent, showBase);
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("intent", intent.toUri(0));
	}
}
