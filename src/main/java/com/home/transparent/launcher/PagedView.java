/*
 * Lays pages side by side, each as wide as the view, and shows one by scrolling horizontally;
 * mCurrentPage is the page shown or the one being animated to. A touch becomes a drag once it
 * moves mostly sideways past the slop. onTouchEvent then scrolls with the finger, and on release
 * it picks the next page by fling speed or by nearness. snapToPage animates with a Scroller that
 * computeScroll steps frame by frame. Every scroll change rotates the pages for the chosen effect,
 * and the page indicator is updated when pages are added or removed or the page changes.
 */
package com.home.transparent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A ViewGroup whose children are full-size pages side by side. A swipe or fling snaps to a page;
 * while it scrolls, the pages show the chosen transition effect, and the page indicator follows.
 */
public abstract class PagedView extends ViewGroup {
	static final String EFFECT_TABLET = "Tablet";
	static final String EFFECT_CUBE_IN = "Cube In";

	protected int mCurrentPage;
	protected MyPageIndicator mPageIndicator;
	String mTransitionEffect;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private float mDownX, mDownY, mLastMotionX;
	private boolean mIsBeingDragged;

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// The fling threshold is four times the system minimum, so only fast swipes flip the page
		// by speed alone.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public int getPageCount() {
		return getChildCount();
	}

	public View getPageAt(int index) {
		return getChildAt(index);
	}

	private int clampPage(int page) {
		// With no pages, min gives -1 and max raises it to 0.
		return Math.max(0, Math.min(page, getPageCount() - 1));
	}

	/** Shows the page at once. */
	public void setCurrentPage(int page) {
		// Stopping the animation keeps computeScroll from moving the view away again.
		mScroller.forceFinished(true);
		mCurrentPage = clampPage(page);
		scrollTo(mCurrentPage * getWidth(), 0);
		updatePageIndicator();
	}

	/** Scrolls to the page. */
	public void snapToPage(int page) {
		page = clampPage(page);
		// Before layout the width is 0, so the jump is used, and onLayout later scrolls to
		// mCurrentPage * width.
		if (getWidth() == 0) {
			setCurrentPage(page);
			return;
		}
		mScroller.forceFinished(true);
		// The target is set at the start, so the indicator shows the destination while the
		// animation runs.
		mCurrentPage = page;
		int delta = page * getWidth() - getScrollX();
		// Duration in ms equals the distance in px, capped at 600; for example, 300 px takes 300
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
		updatePageIndicator();
		invalidate();
	}

	/** One of the names of R.array.jazzy_effects. */
	public void setTransitionEffect(String effectName) {
		mTransitionEffect = effectName;
		applyTransitionEffect();
	}

	public void setPageIndicator(MyPageIndicator indicator) {
		mPageIndicator = indicator;
		updatePageIndicator();
	}

	void updatePageIndicator() {
		if (mPageIndicator != null) {
			mPageIndicator.setPageCount(getPageCount());
			mPageIndicator.setCurrentPage(mCurrentPage);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		updatePageIndicator();
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		// The page is still a child while this runs.
		int count = getChildCount() - 1;
		// Example: three pages before removal gives count 2, so a current page of 2 drops to 1.
		mCurrentPage = Math.max(0, Math.min(mCurrentPage, count - 1));
		if (mPageIndicator != null) {
			mPageIndicator.setPageCount(count);
			mPageIndicator.setCurrentPage(mCurrentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every page is forced to exactly this view's size.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Realigns to the current page only when no animation or drag is moving the scroll, so
		// layout never makes a gesture jump.
		if (mScroller.isFinished() && !mIsBeingDragged) {
			scrollTo(mCurrentPage * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Requests the next frame until the scroller finishes.
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		applyTransitionEffect();
	}

	/**
	 * Turns each page by how far it is from the middle of the screen: -1 one page to the left, 1
	 * one page to the right.
	 */
	void applyTransitionEffect() {
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// Example: page 1, width 1080 and scrollX 540 give 0.5; Tablet then rotates it by -15
			// degrees.
			float offset = width == 0 ? 0 : (i * width - getScrollX()) / (float) width;
			// Pages further away turn no more than those one page off.
			offset = Math.max(-1f, Math.min(1f, offset));
			float rotation = 0;
			page.setPivotY(page.getHeight() / 2f);
			if (EFFECT_TABLET.equals(mTransitionEffect)) {
				page.setPivotX(width / 2f);
				rotation = -30f * offset;
			} else if (EFFECT_CUBE_IN.equals(mTransitionEffect)) {
				// Cube In hinges a right-hand page on its left edge and a left-hand page on its
				// right edge.
				page.setPivotX(offset > 0 ? 0 : width);
				rotation = 90f * offset;
			}
			// For any other effect name, rotation is 0, which also undoes a previous effect.
			page.setRotationY(rotation);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch during a running animation takes over the gesture at once.
			mIsBeingDragged = !mScroller.isFinished();
			trackVelocity(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			startDragIfMoved(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture from the children and sends it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	private void startDragIfMoved(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		// The drag starts only if horizontal movement passes the slop and beats the vertical
		// movement.
		if (!mIsBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mIsBeingDragged = true;
			mScroller.forceFinished(true);
			mLastMotionX = ev.getX();
			// Keeps ancestors from taking the gesture once a page drag has begun.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev, boolean restart) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			trackVelocity(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			startDragIfMoved(ev);
			if (mIsBeingDragged) {
				// Scrolling is kept between the first and the last page.
				int maxScroll = Math.max(0, (getPageCount() - 1) * getWidth());
				// Moving the finger left increases scrollX and reveals the next page.
				int x = getScrollX() + (int) (mLastMotionX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			trackVelocity(ev, false);
			if (mIsBeingDragged) {
				// Velocity is in pixels per second.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				int page;
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// A negative velocity means a leftward swipe and moves to the next page;
					// snapToPage keeps the result in range.
					page = mCurrentPage + (velocity < 0 ? 1 : -1);
				} else {
					// Rounds to the nearest page; for example, scrollX 1500 and width 1080 give
					// 2040 / 1080 = 1.
					page = (getScrollX() + getWidth() / 2) / getWidth();
				}
				snapToPage(page);
			}
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				snapToPage(mCurrentPage);
			}
			mIsBeingDragged = false;
			break;
		}
		// Every touch that reaches this view is consumed.
		return true;
	}
}
