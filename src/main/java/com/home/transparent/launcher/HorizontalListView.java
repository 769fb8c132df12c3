/*
 * Lays out every adapter item in one row, shifted left by mOffset pixels and clipped to the view's
 * width. Each layout pass asks the adapter for fresh views of all items and measures them to find
 * the total width. It then clamps the offset and attaches only the views that overlap the view.
 * Dragging and scrollTo change the offset and request a new layout, as does any data change
 * reported to the registered observer.
 */
package com.home.transparent.launcher;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The recents strip: the items of a ListAdapter side by side, scrolled by dragging or by
 * scrollTo(x). Only the items in view are children.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter mAdapter;
	/**
	 * Pixels of the row scrolled off to the left; this is clamped on each layout.
	 */
	int mOffset;
	/**
	 * Index of the first item that is not wholly left of the view; set by onLayout.
	 */
	int mFirstPosition;
	float mLastX;
	boolean mDragging;
	final int mTouchSlop;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mOffset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	/** Scrolls so that x pixels of the items are left of the view, within the items' width. */
	public void scrollTo(int x) {
		mOffset = x;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = b - t - getPaddingTop() - getPaddingBottom();
		int count = mAdapter.getCount();
		View[] views = new View[count];
		int total = 0;
		for (int i = 0; i < count; i++) {
			views[i] = mAdapter.getView(i, null, this);
			views[i].measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			total += views[i].getMeasuredWidth();
		}
		// With items 900 px wide in all in a 600 px view, the offset stays in 0..300. If the items
		// are narrower than the view, the upper bound is negative and the offset becomes 0.
		mOffset = Math.max(0, Math.min(mOffset, total - (r - l)));
		int x = getPaddingLeft() - mOffset;
		mFirstPosition = 0;
		for (int i = 0; i < count; i++) {
			int w = views[i].getMeasuredWidth();
			// Items ending at or left of the view's left edge are skipped and only counted, and
			// items starting at or past the right edge are never added.
			if (x + w <= 0) {
				mFirstPosition = i + 1;
			} else if (x < r - l) {
				addViewInLayout(views[i], -1, generateDefaultLayoutParams(), true);
				views[i].layout(x, getPaddingTop(), x + w,
						getPaddingTop() + views[i].getMeasuredHeight());
			}
			x += w;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mLastX) > mTouchSlop) {
			// Once the finger has moved farther than the touch slop, the gesture is taken from the
			// children and handed to onTouchEvent.
			mDragging = true;
			mLastX = ev.getX();
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger 30 px to the left adds 30 to the offset, so the items follow the
			// finger.
			scrollTo(mOffset + (int) (mLastX - ev.getX()));
		}
		mLastX = ev.getX();
		return true;
	}
}
