package com.home.transparent.launcher.hide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Child tiles in a grid of COLUMNS columns. A long press and a drag moves a tile to the place it
 * is dropped on (OnRearrangeListener), a tap is an item click, and removeView reports the index
 * of the removed tile (OnViewRemovedListner).
 */
public class DraggableGridView extends ViewGroup {
	static final int COLUMNS = 3;
	int tileWidth, tileHeight, gap;
	int dragged = -1, target = -1;
	float downX, downY;
	boolean moved;
	OnRearrangeListener onRearrangeListener;
	AdapterView.OnItemClickListener onItemClickListener;
	OnViewRemovedListner onViewRemovedListner;

	Runnable longPress = new Runnable() {
		@Override
		public void run() {
			dragged = target = getIndexAt(downX, downY);
			if (dragged != -1) {
				getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
			}
		}
	};

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (8 * getResources().getDisplayMetrics().density);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		onRearrangeListener = l;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void setOnViewRemovedListner(OnViewRemovedListner l) {
		onViewRemovedListner = l;
	}

	public int getIndexOf(View child) {
		return indexOfChild(child);
	}

	@Override
	public void removeView(View view) {
		int index = indexOfChild(view);
		super.removeView(view);
		if (index != -1 && onViewRemovedListner != null)
			onViewRemovedListner.onViewRemoved(index);
	}

	// Tiles keep the screen's shape and shrink so that every row fits.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int rows = Math.max(1, (getChildCount() + COLUMNS - 1) / COLUMNS);
		tileWidth = width / COLUMNS - gap;
		tileHeight = tileWidth * dm.heightPixels / Math.max(1, dm.widthPixels);
		if (height > 0 && tileHeight > height / rows - gap) {
			tileHeight = height / rows - gap;
			tileWidth = tileHeight * dm.widthPixels / Math.max(1, dm.heightPixels);
		}
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	// While a tile is dragged the others make room for it at the place it would drop on.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int slot = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (i == dragged)
				continue;
			if (slot == target)
				slot++;
			int x = (slot % COLUMNS) * (tileWidth + gap) + gap / 2, y = (slot / COLUMNS) * (tileHeight + gap) + gap / 2;
			getChildAt(i).layout(x, y, x + tileWidth, y + tileHeight);
			slot++;
		}
	}

	int getIndexAt(float x, float y) {
		int col = (int) x / (tileWidth + gap), row = (int) y / (tileHeight + gap);
		if (x < 0 || y < 0 || col >= COLUMNS)
			return -1;
		int index = row * COLUMNS + col;
		return index < getChildCount() ? index : -1;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the dragged tile is drawn last, above the others
		if (dragged == -1 || dragged >= childCount)
			return i;
		if (i == childCount - 1)
			return dragged;
		return i >= dragged ? i + 1 : i;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackTouch(ev);
		// a long press on a tile's button that ends without a move drops the tile where it was
		int action = ev.getActionMasked();
		if (dragged != -1 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			drop();
			return true;
		}
		return dragged != -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (dragged != -1) {
				View v = getChildAt(dragged);
				int x = (int) ev.getX() - tileWidth / 2, y = (int) ev.getY() - tileHeight / 2;
				v.layout(x, y, x + tileWidth, y + tileHeight);
				int over = getIndexAt(ev.getX(), ev.getY());
				if (over != -1 && over != target) {
					target = over;
					requestLayout();
				}
				invalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragged != -1) {
				drop();
				return true;
			}
			if (!moved) {
				int index = getIndexAt(ev.getX(), ev.getY());
				if (index != -1 && onItemClickListener != null)
					onItemClickListener.onItemClick(null, getChildAt(index), index, index);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragged != -1) {
				target = dragged;
				drop();
			}
			break;
		}
		trackTouch(ev);
		return true;
	}

	// Follows a touch that no tile took yet: waits for the long press, which starts a drag.
	void trackTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			removeCallbacks(longPress);
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
				moved = true;
				if (dragged == -1)
					removeCallbacks(longPress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			break;
		}
	}

	void drop() {
		int from = dragged, to = target;
		dragged = target = -1;
		if (to != -1 && to != from) {
			View v = getChildAt(from);
			detachViewFromParent(from);
			attachViewToParent(v, to, v.getLayoutParams());
			if (onRearrangeListener != null)
				onRearrangeListener.onRearrange(from, to);
		}
		requestLayout();
		invalidate();
	}
}
