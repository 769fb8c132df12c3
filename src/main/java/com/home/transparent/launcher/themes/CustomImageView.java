/*
 * Keeps the width the superclass measured and sets the height to that width divided by the aspect
 * ratio. A ratio of 0 or less, which is the default, leaves the normal measurement in place.
 */
package com.home.transparent.launcher.themes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width: height = width / aspect ratio.
 */
public class CustomImageView extends ImageView {
	private float mAspectRatio;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(float aspectRatio) {
		mAspectRatio = aspectRatio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mAspectRatio > 0) {
			int width = getMeasuredWidth();
			// For example, a width of 300 with ratio 1.5 gives a height of 200.
			setMeasuredDimension(width, (int) (width / mAspectRatio));
		}
	}
}
