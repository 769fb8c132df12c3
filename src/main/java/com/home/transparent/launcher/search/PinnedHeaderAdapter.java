/*
 * Serves one flat list in which positions found in the section list are header rows and all others
 * are app rows; both kinds are TextViews showing the item's label. It also answers
 * PinnedHeaderListView's header questions. getPinnedHeaderState records the position it is asked
 * about, and configurePinnedHeader, called after it, uses that stored position to pick the header
 * letter.
 */
package com.home.transparent.launcher.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.home.transparent.launcher.R;

import java.util.ArrayList;

/**
 * Rows of the search list: a header row per first letter (at the section positions), then its
 * apps. Tells the list which header to pin and filters through SearchActivity.ListFilter.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements IPinnedHeader,
		AbsListView.OnScrollListener, Filterable {
	static final int TYPE_ITEM = 0;
	static final int TYPE_SECTION = 1;

	Context mContext;
	LayoutInflater mInflater;
	ArrayList<SearchItem> mListItems;
	ArrayList<Integer> mListSectionPos;
	ArrayList<String> mNames;
	Filter mFilter;
	int mPinnedPosition;

	public PinnedHeaderAdapter(Context context, ArrayList<SearchItem> listItems,
			ArrayList<Integer> listSectionPos, ArrayList<String> names) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListItems = listItems;
		mListSectionPos = listSectionPos;
		mNames = names;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	/** Header rows have no app to start. */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// ListView recycles views per view type, so a non-null convertView already has the
			// layout this row needs.
			convertView = mInflater.inflate(getItemViewType(position) == TYPE_SECTION
					? R.layout.section_row_view : R.layout.search_row_view, parent, false);
		}
		((TextView) convertView).setText(mListItems.get(position).label);
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		mPinnedPosition = position;
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		// The next section's header pushes the pinned one up.
		if (mListSectionPos.contains(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/** Shows the letter of the section of the position last asked about, faded by alpha. */
	@Override
	public void configurePinnedHeader(View header, int alpha) {
		int section = 0;
		// Keeps the last section position that is not after the pinned one; with ascending
		// positions [0, 5, 9] and 7 that is 5, and with no match the name at position 0 is used.
		for (int pos : mListSectionPos) {
			if (pos <= mPinnedPosition) {
				section = pos;
			}
		}
		((TextView) header).setText(mNames.get(section));
		header.setAlpha(alpha / 255f);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			// Created once on first use; the context must be a SearchActivity for the inner
			// ListFilter to be built.
			mFilter = ((SearchActivity) mContext).new ListFilter();
		}
		return mFilter;
	}
}
