/*
 * Stand-in for the SmoothProgressBar library (not served by any registry): an indeterminate
 * ProgressBar whose progressiveStart() / progressiveStop() start and stop its animation.
 */
package com.example.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {
	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void progressiveStart() {
		setIndeterminate(true);
	}

	public void progressiveStop() {
		setIndeterminate(false);
	}
}
