package com.home.transparent.launcher.themes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layout holding the theme strip's retry prompt; ThemeCache hides it once an image shows.
 */
public class CustomRelativeLayout extends RelativeLayout {
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
