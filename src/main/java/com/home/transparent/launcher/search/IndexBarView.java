/*
 * setData must run before the bar does anything: it supplies the section positions, the names
 * looked up by those positions and the paint. While no sections are set, both drawing and touches
 * do nothing. A touch is turned into a vertical fraction of the bar and passed with the section
 * count and letter to the list.
 */
package com.home.transparent.launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.home.transparent.launcher.R;

import java.util.ArrayList;

/**
 * The letters of the sections, top to bottom. Touching one tells the list (IIndexBarFilter) to
 * scroll to that section and show its preview.
 */
public class IndexBarView extends View {
	IIndexBarFilter mIndexBarFilter;
	ArrayList<Integer> mListSections;
	ArrayList<String> mNames;
	boolean mIsIndexing;
	Paint mIndexPaint;

	public IndexBarView(Context context) {
		super(context);
	}

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PinnedHeaderListView listView, ArrayList<SearchItem> listItems,
			ArrayList<Integer> listSections, ArrayList<String> names) {
		mIndexBarFilter = listView;
		mListSections = listSections;
		mNames = names;
		mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mIndexPaint.setColor(getResources().getColor(R.color.light_grey));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mListSections == null || mListSections.isEmpty()) {
			return;
		}
		// Slots split the height evenly: a 520 px bar with 26 sections gives 20 px slots, and at
		// 40 px wide the text is 14 px (70% of the smaller side).
		float slot = (float) getMeasuredHeight() / mListSections.size();
		mIndexPaint.setTextSize(Math.min(slot, getMeasuredWidth()) * 0.7f);
		for (int i = 0; i < mListSections.size(); i++) {
			String letter = mNames.get(mListSections.get(i));
			float x = (getMeasuredWidth() - mIndexPaint.measureText(letter)) / 2;
			canvas.drawText(letter, x, slot * i + (slot + mIndexPaint.getTextSize()) / 2 - mIndexPaint.descent() / 2, mIndexPaint);
		}
	}

	/** Takes the list's touches (in the list's coordinates) while they are on the bar. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a down at or right of the bar's left edge starts indexing; later moves and the
			// up are taken only while mIsIndexing is set.
			if (ev.getX() < getLeft() || mListSections == null || mListSections.isEmpty()) {
				return false;
			}
			mIsIndexing = true;
			filterListItem(ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsIndexing) {
				filterListItem(ev.getY());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsIndexing) {
				mIsIndexing = false;
				return true;
			}
			return false;
		}
		return false;
	}

	private void filterListItem(float y) {
		// The fraction is clamped below 1 so the index stays under the count: y 260 on a 520 px
		// bar with 26 sections picks section 13, and a touch past the bottom picks the last.
		float percent = Math.max(0, Math.min((y - getTop()) / getMeasuredHeight(), 0.9999f));
		int section = (int) (percent * mListSections.size());
		mIndexBarFilter.filterList(percent, mListSections.size(), mNames.get(mListSections.get(section)));
	}
}
