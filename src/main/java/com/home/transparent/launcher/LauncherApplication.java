/*
 * Works out once whether the screen layout counts as large, creates the icon cache and then the
 * model, and registers a receiver for package broadcasts. When any package is added, removed or
 * changed, the receiver flushes the icon cache and has the model rebuild its app list.
 */
package com.home.transparent.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

/**
 * Creates the icon cache and the model, and reloads the model when a package is added, removed
 * or changed.
 */
public class LauncherApplication extends Application {
	private static boolean sIsScreenLarge;
	private LauncherModel mModel;

	@Override
	public void onCreate() {
		super.onCreate();
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Only the large and xlarge size buckets count as large; isScreenLarge reads this static,
		// which stays false until onCreate has run.
		sIsScreenLarge = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		// The cache must exist before the model, because the model's constructor loads all apps at
		// once and fills their titles and icons from this cache.
		IconCache.createInstance(this);
		mModel = new LauncherModel(this, IconCache.getInstance());

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: data URI, and a filter without this scheme would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The flush comes first so the reload below fetches titles and icons again for the
				// changed package.
				IconCache.getInstance().flush();
				mModel.loadAllApps();
			}
		}, filter);
	}

	public LauncherModel getLauncherModel() {
		return mModel;
	}

	/** The one preferences file that all settings use. */
	public static String getSharedPreferencesKey() {
		return "com.home.transparent.launcher.prefs";
	}

	public static boolean isScreenLarge() {
		return sIsScreenLarge;
	}
}
