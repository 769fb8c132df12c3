package com.home.transparent.launcher.themes;

/**
 * Keeps one ThemeCache for the whole process, so images are not fetched again.
 */
public class RetainCache {
	private static RetainCache sRetainCache;
	public ThemeCache mRetainedCache;

	public static synchronized RetainCache getOrCreateRetainableCache() {
		if (sRetainCache == null) {
			sRetainCache = new RetainCache();
		}
		return sRetainCache;
	}
}
