package com.home.transparent.launcher.themes;

/**
 * One theme of the theme server: its package, its preview image and the image's size.
 */
public class ThemeDetails {
	private final String packageName;
	private final String source;
	private final int height;
	private final int width;

	public ThemeDetails(String id, String packageName, String source, int height, int width) {
		this.packageName = packageName;
		this.source = source;
		this.height = height;
		this.width = width;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSource() {
		return source;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
