/*
 * The three overlay views are held in fields rather than added as rows, so this list measures,
 * lays out and draws them itself. The adapter must implement IPinnedHeader. After each layout, and
 * on each scroll through the adapter's scroll callback, configureHeaderView asks the adapter for
 * the header state and lets it fill the header. Touches that start on the index bar go to that
 * bar, which calls filterList back to scroll the list and place the preview.
 */
package com.home.transparent.launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that draws the header of the first visible section pinned at its top, the index bar
 * at its right edge and, while the index bar is touched, the preview letter.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {
	IPinnedHeader mAdapter;
	View mHeaderView;
	boolean mHeaderViewVisible;
	int mHeaderViewWidth, mHeaderViewHeight;
	View mIndexBarView;
	boolean mIndexBarVisibility = true;
	View mPreviewView;
	boolean mPreviewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View headerView) {
		mHeaderView = headerView;
		// The header is drawn over the list, so a fading edge would show through it.
		setFadingEdgeLength(0);
		requestLayout();
	}

	public void setIndexBarView(View indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewView) {
		mPreviewView = previewView;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean isVisible) {
		mIndexBarVisibility = isVisible;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast requires an IPinnedHeader adapter; any other adapter throws ClassCastException
		// here.
		mAdapter = (IPinnedHeader) adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header's size is kept because configureHeaderView lays the header out again
			// without measuring it.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
		if (mIndexBarView != null) {
			measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mPreviewView != null) {
			measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// Re-syncs the header with the first visible row after each layout, because the rows
			// may have moved.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			mIndexBarView.layout(getMeasuredWidth() - mIndexBarView.getMeasuredWidth(), 0,
					getMeasuredWidth(), mIndexBarView.getMeasuredHeight());
		}
		if (mPreviewView != null) {
			int left = (getMeasuredWidth() - mPreviewView.getMeasuredWidth()) / 2;
			int top = (getMeasuredHeight() - mPreviewView.getMeasuredHeight()) / 2;
			mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(),
					top + mPreviewView.getMeasuredHeight());
		}
	}

	/** Puts the header of position's section at the top, pushed up by the next section's header. */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case IPinnedHeader.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				break;
			}
			int bottom = firstView.getBottom();
			// The header rides up with the first row's bottom and fades. With a 40 px header and
			// the row ending at 30, y is -10 and alpha is 255*30/40 = 191. Math.max guards against
			// an unmeasured zero height.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			mAdapter.configurePinnedHeader(mHeaderView,
					255 * (mHeaderViewHeight + y) / Math.max(mHeaderViewHeight, 1));
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The overlays are drawn after the rows so they sit on top, with the preview drawn last
		// and topmost.
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
		if (mIndexBarView != null && mIndexBarVisibility) {
			drawChild(canvas, mIndexBarView, getDrawingTime());
		}
		if (mPreviewView != null && mPreviewVisible) {
			drawChild(canvas, mPreviewView, getDrawingTime());
		}
	}

	/** Touches that start on the index bar go to it, not to the list. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only an ACTION_DOWN at or right of the bar's left edge is intercepted; the rest of that
		// gesture then reaches onTouchEvent.
		if (isOnIndexBar(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The bar gets the event in this list's coordinates, which is why IndexBarView compares x
		// with its own left. If the bar declines, the list scrolls as usual. Lifting or cancelling
		// hides the preview.
		if (mIndexBarView != null && mIndexBarVisibility && mIndexBarView.onTouchEvent(ev)) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mPreviewVisible = false;
				invalidate();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isOnIndexBar(MotionEvent ev) {
		return mIndexBarView != null && mIndexBarVisibility
				&& ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= mIndexBarView.getLeft();
	}

	/** Scrolls to the header of sectionName and shows its letter beside the touched slot of the bar. */
	@Override
	public void filterList(float percent, int sectionSize, String sectionName) {
		// Header rows are the items with no intent, so the first one labelled with the section
		// name is scrolled to.
		for (int i = 0; i < getCount(); i++) {
			SearchItem item = (SearchItem) getItemAtPosition(i);
			if (item.intent == null && item.label.equals(sectionName)) {
				setSelection(i);
				break;
			}
		}
		if (mPreviewView != null) {
			((TextView) mPreviewView).setText(sectionName);
			// The preview is centred on the touched slot and kept inside the list. Percent 0.5
			// with 26 sections is slot 13, which on a 520 px bar is centred at 270; a 60 px
			// preview then has top 240.
			int slot = Math.min((int) (percent * sectionSize), sectionSize - 1);
			int center = (int) ((slot + 0.5f) * mIndexBarView.getHeight() / sectionSize);
			int height = mPreviewView.getMeasuredHeight();
			int top = Math.max(0, Math.min(center - height / 2, getHeight() - height));
			mPreviewView.layout(mPreviewView.getLeft(), top, mPreviewView.getRight(), top + height);
			mPreviewVisible = true;
		}
		invalidate();
	}
}
