/*
 * Places home-screen item views on a 4 x 4 grid by their cell and span layout params, and finds
 * room for new items. findVacantCell marks the cells its children cover and scans for a free
 * block. onMeasure sizes each child to its span of cells inside the padding. onLayout then places
 * each child at its cell's corner using that measured size, so a measure pass must come before
 * layout.
 */
package com.home.transparent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One home screen: a fixed grid of 4 x 4 cells. Its children are the item views, each at its
 * cell and span.
 */
public class CellLayout extends ViewGroup {
	public static final int COUNT_X = 4;
	public static final int COUNT_Y = 4;

	/**
	 * Holds the cell position and the span in cells; the width and height passed to the superclass
	 * are not read here, since children are sized from their spans.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int cellX, cellY, spanX, spanY;

		public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
		}
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The ViewGroup holding the item views. */
	public ViewGroup getShortcutsAndWidgets() {
		return this;
	}

	/** The top-left cell of the first free area of the span, row by row; null when none. */
	public int[] findVacantCell(int spanX, int spanY) {
		// Indexed [column][row]; any cells a child covers past the grid's edge are cut off by the
		// loop bounds rather than marked.
		boolean[][] occupied = new boolean[COUNT_X][COUNT_Y];
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < COUNT_X; x++) {
				for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < COUNT_Y; y++) {
					occupied[x][y] = true;
				}
			}
		}
		// Rows are scanned in the outer loop and columns in the inner one, and start offsets stop
		// where the span still fits. With the top row full, a 2 x 1 span lands at (0,1); a 3 x 1
		// span only tries columns 0 and 1.
		for (int y = 0; y + spanY <= COUNT_Y; y++) {
			for (int x = 0; x + spanX <= COUNT_X; x++) {
				if (isAreaFree(occupied, x, y, spanX, spanY)) {
					return new int[] { x, y };
				}
			}
		}
		return null;
	}

	private static boolean isAreaFree(boolean[][] occupied, int cellX, int cellY, int spanX,
			int spanY) {
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				if (occupied[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// A child added without params takes the top-left cell with a 1 x 1 span.
		return new LayoutParams(0, 0, 1, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Integer division drops the remainder: 1000 px wide with 20 px of padding on each side
		// gives 960 / 4 = 240 px cells, so a 2-cell span is measured at 480.
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COUNT_X;
		int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / COUNT_Y;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(lp.spanX * cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.spanY * cellHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COUNT_X;
		int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / COUNT_Y;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.cellX * cellWidth;
			int top = getPaddingTop() + lp.cellY * cellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
