/*
 * Shows a searchable, alphabetically sectioned list of the launcher's non-hidden apps and launches
 * the one tapped. onCreate copies app titles and intents into mItems. A Poplulate task then sorts
 * them and builds three parallel lists: rows with letter header rows, row labels, and header
 * positions. It hands these to the activity, and setListAdaptor wires a PinnedHeaderAdapter,
 * pinned header, index bar and preview view to the list. Each change of search text goes to the
 * adapter's filter, and ListFilter's results start a fresh Poplulate run, so rows and sections are
 * rebuilt for every query.
 */
package com.home.transparent.launcher.search;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * App search layout
 * 
 */
@SuppressWarnings("unused")
public class SearchActivity extends Activity {
	String TAG = "SearchActivity";
	PackageManager pm;

	EditText mSearchView;
	ProgressBar mLoadingView;
	PinnedHeaderListView mListView;
	TextView mEmptyView;

	/**
	 * All non-hidden apps, unfiltered; every ListFilter run searches this list, and the first
	 * populate run sorts it in place.
	 */
	ArrayList<SearchItem> mItems;
	/**
	 * Rows as displayed: sorted Alarm, apps, Browser become [A, Alarm, apps, B, Browser], where A
	 * and B are header items with a null intent.
	 */
	ArrayList<SearchItem> mListItems;
	/**
	 * Label of each row in mListItems, kept at the same index.
	 */
	ArrayList<String> appNameList;
	/**
	 * Index in appNameList of each section header; for the example above this is [0, 3].
	 */
	ArrayList<Integer> mListSectionPos;

	/**
	 * Stays null until a populate run finishes with rows, and until then the text watcher ignores
	 * typing.
	 */
	PinnedHeaderAdapter mAdaptor;

	@Override
	protected void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// initialize the view
		setupViews();

		pm = getPackageManager();
		mItems = new ArrayList<SearchItem>();

		LauncherApplication application = ((LauncherApplication)getApplication());
		for (ApplicationInfo info : application.getLauncherModel().getmBgAllAppsList().data ){
			// Only apps whose isHidden is 0 become searchable.
			if(info.isHidden ==0){
				mItems.add(new SearchItem(info.title, info.intent));
			}
		}

		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<SearchItem>();
		appNameList = new ArrayList<String>(mItems.size());

		// call async task to populate
		@SuppressWarnings("rawtypes")
		ArrayList[] params = { mItems };
		// Loading runs off the UI thread, and the progress bar covers the list until
		// onPostExecute.
		new Poplulate().execute(params);

		/*
		 * pick event
		 */
		mListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// position indexes the adapter's current rows, which are replaced on every
				// populate run.
				SearchItem item = (SearchItem) mAdaptor.getItem(position);
				startActivity(item.intent);
			}
		});



	}

	private void setupViews () {
		// The layout must contain the four ids looked up below, with the list view being a
		// PinnedHeaderListView.
		this.setContentView(R.layout.main_act);

		mSearchView = (EditText) this.findViewById(R.id.search_view);
		mLoadingView = (ProgressBar) this.findViewById(R.id.loading_view);
		mListView = (PinnedHeaderListView) this.findViewById(R.id.list_view);
		mEmptyView = (TextView) this.findViewById(R.id.empty_view);

	}


	/*
	 * Search box content change event
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

			String searchStr = s.toString();
			// No filtering is possible until setListAdaptor has run at least once.
			if (mAdaptor != null && searchStr != null) {
				mAdaptor.getFilter().filter(searchStr);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		// Every edit, including clearing the box, passes the whole current text to the filter.
		mSearchView.addTextChangedListener(filterTextWatcher);
		mSearchView.setHintTextColor(getResources().getColor(R.color.light_grey));

		super.onPostCreate(savedInstanceState);


	}
	/*
	 * initialize the list view
	 */
	private void setListAdaptor () {
		// Each successful populate run builds a new adapter, pinned header, index bar and preview
		// view over the lists Poplulate has just handed to the activity.
		mAdaptor = new PinnedHeaderAdapter(SearchActivity.this,
				mListItems, mListSectionPos, appNameList);
		mListView.setAdapter(mAdaptor);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Set pinned header view
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
				mListView, false);
		mListView.setPinnedHeaderView(pinnedHeaderView);

		// Set index bar view
		IndexBarView indexBarView = (IndexBarView) inflater.inflate(
				R.layout.index_bar_view, mListView, false);
		indexBarView.setData(mListView, mListItems, mListSectionPos,
				appNameList);
		mListView.setIndexBarView(indexBarView);

		View previewTextView = inflater.inflate(R.layout.preview_view,
				mListView, false);
		mListView.setPreviewView(previewTextView);

		// The adapter also serves as the list's scroll listener.
		mListView.setOnScrollListener(mAdaptor);
	}

	private void setIndexBarViewVisibility (String searchStr) {
		// While a query is typed the index bar is hidden, and an empty query shows it again.
		if (searchStr != null && searchStr.length() > 0) {
			mListView.setIndexBarVisibility(false);
		} else {
			mListView.setIndexBarVisibility(true);
		}
	}

	private class Poplulate extends
	AsyncTask<ArrayList<SearchItem>, Void, Void> {

		// This run's own lists, handed to the activity when it ends: the adapter on screen keeps
		// reading the lists of the run before while this one fills them.
		ArrayList<SearchItem> mListItems = new ArrayList<SearchItem>();
		ArrayList<String> appNameList = new ArrayList<String>();
		ArrayList<Integer> mListSectionPos = new ArrayList<Integer>();

		/*
		 * set loading visible
		 */
		private void showLoading (View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		/*
		 * set content visible
		 */
		private void showContent (View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		/*
		 * set text visible
		 */
		private void showEmptyText (View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {

			// Each of the three helpers leaves exactly one of list, progress bar and empty text
			// visible.
			showLoading(mListView, mLoadingView, mEmptyView);
			Log.d(TAG, "Poplulate onPreExecute");
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(ArrayList<SearchItem>... params) {

			// Clear List
			mListItems.clear();
			appNameList.clear();
			mListSectionPos.clear();

			ArrayList<SearchItem> items = params[0];
			// The size test uses the full mItems list; an empty filtered list simply adds nothing
			// in the loop.
			if (mItems.size() > 0) {

				// Sort the list by label
				Collections.sort(items, new SortIgnoreAppInfo());

				String prev_section = "";
				for (SearchItem current_item : items) {

					// The section key is the label's first character, uppercased in the default
					// locale, so labels must be non-empty, and a and A share one section.
					String current_section = current_item.label.substring(0, 1)
							.toUpperCase(Locale.getDefault());
					if (!prev_section.equals(current_section)) {
						mListItems.add(new SearchItem(current_section, null));

						mListItems.add(current_item);
						appNameList.add(current_section);
						appNameList.add(current_item.label);
						// mListItems and appNameList grow in step, so this index is also the
						// header's position in mListItems.
						mListSectionPos.add(appNameList.indexOf(current_section));
						prev_section = current_section;
					} else {
						mListItems.add(current_item);
						appNameList.add(current_item.label);
					}
				}
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			Log.d(TAG, "Poplulate onPostExecute");

			if (!isCancelled()) {

				// With no rows, the empty text is shown and the activity keeps its previous lists
				// and adapter. Otherwise this run's lists replace the activity's before the
				// adapter is rebuilt over them.
				if (mListItems.size() <= 0) {
					showEmptyText(mListView, mLoadingView, mEmptyView);
				} else {
					SearchActivity.this.mListItems = mListItems;
					SearchActivity.this.appNameList = appNameList;
					SearchActivity.this.mListSectionPos = mListSectionPos;
					setListAdaptor();
					showContent(mListView, mLoadingView, mEmptyView);
				}
			}
		}
	}

	/*
	 * compare Ignore Case for the list
	 */
	public class SortIgnoreAppInfo implements Comparator<SearchItem> {
		@Override
		public int compare(SearchItem o1, SearchItem o2) {
			// Orders by label ignoring case, with no secondary key for labels that compare equal.
			return o1.label.compareToIgnoreCase(o2.label);
		}
	}

	/*
	 * Filter Listview
	 */
	public class ListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Both query and labels are lowercased in the default locale, so the query Ma matches
			// Camera and Maps.
			String filterString = constraint.toString().toLowerCase(Locale
					.getDefault());

			FilterResults results = new FilterResults();
			ArrayList<SearchItem> filteredItems = null;

			// An empty query returns mItems itself rather than a copy, so the next populate run
			// sorts and sections the full list.
			if (constraint == null || constraint.toString().length() <= 0) {
				synchronized (this) {
					results.count = mItems.size();
					results.values = mItems;
				}
			} else {

				filteredItems = new ArrayList<SearchItem>();

				// Locks on this filter instance while reading mItems.
				synchronized (this) {

					for (SearchItem item : mItems) {
						if (item.label.toLowerCase(Locale.getDefault()).contains(
								filterString)) {
							filteredItems.add(item);
						}
					}

					results.count = filteredItems.size();
					results.values = filteredItems;
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// get the filtered items
			ArrayList<SearchItem> filtered = (ArrayList<SearchItem>) results.values;

			// set IndexBarView visibility
			setIndexBarViewVisibility(constraint.toString());

			// set new list
			@SuppressWarnings("rawtypes")
			ArrayList[] params = { filtered };
			// Each filter result rebuilds rows and sections from scratch in a new Poplulate run,
			// which shows the progress bar in the meantime.
			new Poplulate().execute(params);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause closes the search screen whenever it leaves the foreground, so each
		// visit begins with a fresh onCreate and a reload of the full app list.
		finish();
	}

}
