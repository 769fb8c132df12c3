/*
 * Draws a centred row of marks, one per page: circles or thin bars, with the current page at full
 * colour and the rest faded. PagedView feeds in the count and the current page through setters
 * that each redraw. Style and colour are read from the preferences in the constructor and again
 * whenever updateStyle is called.
 */
package com.home.transparent.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.home.transparent.launcher.settings.IndicatorSetFrag;

/**
 * Draws one mark per page, the current one highlighted, in the style and colour of
 * IndicatorSetFrag's keys.
 */
public class MyPageIndicator extends View {
	int mPageCount;
	int mCurrentPage;
	int mStyle;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float mDensity;

	public MyPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		updateStyle();
	}

	public void setPageCount(int count) {
		mPageCount = count;
		invalidate();
	}

	public void setCurrentPage(int page) {
		mCurrentPage = page;
		invalidate();
	}

	/** Reads style and colour from IndicatorSetFrag's keys again and redraws. */
	public void updateStyle() {
		SharedPreferences prefs = getContext().getSharedPreferences(
				LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		mStyle = prefs.getInt(IndicatorSetFrag.INDICATOR_STYLE,
				IndicatorSetFrag.INDICATOR_STYLE_RECTANGLE);
		mPaint.setColor(prefs.getInt(IndicatorSetFrag.INDICATOR_COLOR,
				getResources().getColor(R.color.white_color)));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is whatever the parent allows; height asks for 20 dp, resolved against the
		// parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (20 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean circle = mStyle == IndicatorSetFrag.INDICATOR_STYLE_CIRCLE;
		float markWidth = (circle ? 8 : 18) * mDensity;
		float gap = 6 * mDensity;
		// The row is centred; for example, width 1080, density 3 and three bars (54 px each, 18 px
		// gaps) give left = (1080 - 162 - 36) / 2 = 441.
		float left = (getWidth() - mPageCount * markWidth - (mPageCount - 1) * gap) / 2;
		float centerY = getHeight() / 2f;
		// The base colour is saved because setAlpha changes the paint's colour, so each mark
		// starts from it again and the paint is restored after the loop.
		int color = mPaint.getColor();
		for (int i = 0; i < mPageCount; i++) {
			mPaint.setColor(color);
			if (i != mCurrentPage) {
				// Pages other than the current one are drawn at alpha 80 out of 255.
				mPaint.setAlpha(80);
			}
			float x = left + i * (markWidth + gap);
			if (circle) {
				canvas.drawCircle(x + markWidth / 2, centerY, markWidth / 2, mPaint);
			} else {
				// Bars are 4 dp tall and centred vertically.
				canvas.drawRect(x, centerY - 2 * mDensity, x + markWidth, centerY + 2 * mDensity,
						mPaint);
			}
		}
		mPaint.setColor(color);
	}
}
