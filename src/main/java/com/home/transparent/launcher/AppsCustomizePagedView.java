package com.home.transparent.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.home.transparent.launcher.settings.AppDrawerSetFrag;
import com.home.transparent.launcher.settings.IconSetFrag;
import com.home.transparent.launcher.util.Utilities;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The drawer's pages: the apps (columns x rows of the chosen grid size) or the mega widgets. Only
 * the current page and its neighbours hold their icons; the others are emptied.
 */
public class AppsCustomizePagedView extends PagedView implements View.OnClickListener,
		View.OnLongClickListener {
	static final String TAG = "AppsCustomizePagedView";

	public enum ContentType {
		Applications, Widgets
	}

	static final int MAX_RECENT_APPS = 5;
	static final int WIDGET_COUNT_X = 2;
	static final int WIDGET_COUNT_Y = 2;
	static final int INDICATOR_FADE_DELAY = 650;

	/** Oldest first; RecentArrayAdapter shows this very list. */
	public ArrayList<ApplicationInfo> mRecentAppsList = new ArrayList<ApplicationInfo>();
	public boolean showLabel;
	public boolean showBase;

	private boolean mShowUnstallIcon;
	private boolean mInTransition;
	private ContentType mContentType = ContentType.Applications;
	private ArrayList<ApplicationInfo> mApps = new ArrayList<ApplicationInfo>();
	private List<MegaWidgetInfo> mWidgets = new ArrayList<MegaWidgetInfo>();
	private int mCellCountX;
	private int mCellCountY;
	private int mSortingOrder;
	private int mTextColor;
	private Typeface mTypeface;
	private int mLoadedPage = -1;
	private final Animation mShake;
	private final SharedPreferences mPrefs;

	private final Runnable mHideIndicator = new Runnable() {
		@Override
		public void run() {
			hideScrollingIndicator(false);
		}
	};

	public AppsCustomizePagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPrefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
		mShake = new RotateAnimation(-4f, 4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mShake.setDuration(100);
		mShake.setRepeatCount(Animation.INFINITE);
		mShake.setRepeatMode(Animation.REVERSE);
		showLabel = mPrefs.getBoolean(AppDrawerSetFrag.SHOW_ICON_LABEL, true);
		showBase = mPrefs.getBoolean(AppDrawerSetFrag.SHOW_ICON_BASE, true);
		updateGridSize();
		updateSortingOrder();
		updateTransitionEffect();
		onAppsUpdated();
	}

	public void setMyPageIndicator(MyPageIndicator indicator) {
		setPageIndicator(indicator);
	}

	/** Shows the apps tab with the model's apps read again (after a hide, install or uninstall). */
	public void onAppsUpdated() {
		mContentType = ContentType.Applications;
		ArrayList<ApplicationInfo> all = ((LauncherApplication) getContext().getApplicationContext())
				.getLauncherModel().getmBgAllAppsList().data;
		mApps.clear();
		for (ApplicationInfo app : all) {
			if (app.isHidden <= 0) {
				mApps.add(app);
			}
		}
		sortApps();
		// The recents are kept as component names, so they follow the new list
		mRecentAppsList.clear();
		for (String name : mPrefs.getString(AppsCustomizeDrawerLayout.RECENT_APP_LIST, "").split(";")) {
			for (ApplicationInfo app : mApps) {
				if (app.componentName.flattenToString().equals(name)) {
					mRecentAppsList.add(app);
				}
			}
		}
		invalidateOnDataChange();
	}

	public void onWidgetsUpdated() {
		mContentType = ContentType.Widgets;
		try {
			mWidgets = GetThemeResourses.parseMegaWidgetList(getContext());
		} catch (IOException e) {
			Log.e(TAG, "mega widget list: " + e);
		}
		invalidateOnDataChange();
	}

	/** Builds the pages again from the list shown, with the label colour and font of the settings. */
	public void invalidateOnDataChange() {
		mTextColor = mPrefs.getInt(IconSetFrag.APP_LABEL_COLOR, Color.WHITE);
		mTypeface = Utilities.getLabelTypeface(getContext(),
				mPrefs.getInt(IconSetFrag.APP_LABEL_FONT, 0));
		int pages = Math.max(1, (getItemCount() + getItemsPerPage() - 1) / getItemsPerPage());
		int page = getCurrentPage();
		removeAllViews();
		for (int i = 0; i < pages; i++) {
			if (mContentType == ContentType.Applications) {
				addView(new GridPage(getContext(), mCellCountX, mCellCountY));
			} else {
				addView(new GridPage(getContext(), WIDGET_COUNT_X, WIDGET_COUNT_Y));
			}
		}
		setCurrentPage(page);
		loadAssociatedPages(getCurrentPage());
	}

	public void updateTransitionEffect() {
		setTransitionEffect(mPrefs.getString(AppDrawerSetFrag.TRANSITITON_EFFECT, getResources()
				.getString(R.string.default_drawer_anim)));
	}

	public void updateSortingOrder() {
		mSortingOrder = mPrefs.getInt(AppDrawerSetFrag.APPS_SORTING_ORDER, 0);
		sortApps();
	}

	/** Reads columns x rows from the chosen grid_size entry, e.g. "4 x 5". */
	public void updateGridSize() {
		String[] size = getResources().getStringArray(R.array.grid_size)[mPrefs.getInt(
				AppDrawerSetFrag.SELECTED_GRID_SIZE, 0)].split("x");
		mCellCountX = Integer.parseInt(size[0].trim());
		mCellCountY = Integer.parseInt(size[1].trim());
	}

	/** Sorting order 0 is A to Z, 1 is Z to A (R.array.sorting_order). */
	private void sortApps() {
		final Collator collator = Collator.getInstance();
		Collections.sort(mApps, new Comparator<ApplicationInfo>() {
			@Override
			public int compare(ApplicationInfo a, ApplicationInfo b) {
				int result = collator.compare(a.title, b.title);
				return mSortingOrder == 1 ? -result : result;
			}
		});
	}

	public boolean isShowUnstallIcon() {
		return mShowUnstallIcon;
	}

	/** In uninstall mode the icons shake and a tap asks the system to uninstall the app. */
	public void setShowUnstallIcon(boolean show) {
		mShowUnstallIcon = show;
		for (int i = 0; i < getPageCount(); i++) {
			ViewGroup page = (ViewGroup) getPageAt(i);
			for (int j = 0; j < page.getChildCount(); j++) {
				if (page.getChildAt(j) instanceof PagedViewIcon) {
					((PagedViewIcon) page.getChildAt(j)).showUnistallIcon(show, mShake);
				}
			}
		}
	}

	public void loadAssociatedPages(int page) {
		loadAssociatedPages(page, false);
	}

	/**
	 * Fills the given page and its neighbours and empties the pages further away; with
	 * immediateAndOnly, fills only the given page and leaves the others as they are.
	 */
	public void loadAssociatedPages(int page, boolean immediateAndOnly) {
		mLoadedPage = page;
		for (int i = 0; i < getPageCount(); i++) {
			ViewGroup p = (ViewGroup) getPageAt(i);
			if (immediateAndOnly ? i == page : Math.abs(i - page) <= 1) {
				if (p.getChildCount() == 0) {
					syncPageItems(i);
				}
			} else if (!immediateAndOnly) {
				p.removeAllViews();
			}
		}
	}

	private void syncPageItems(int page) {
		ViewGroup p = (ViewGroup) getPageAt(page);
		int end = Math.min((page + 1) * getItemsPerPage(), getItemCount());
		for (int i = page * getItemsPerPage(); i < end; i++) {
			if (mContentType == ContentType.Applications) {
				PagedViewIcon icon = new PagedViewIcon(getContext());
				icon.applyFromApplicationInfo(mApps.get(i), showLabel, showBase, mTextColor,
						mTypeface);
				((Launcher) getContext()).showNotificationCount(icon);
				icon.setOnClickListener(this);
				icon.setOnLongClickListener(this);
				if (mShowUnstallIcon) {
					icon.showUnistallIcon(true, mShake);
				}
				p.addView(icon);
			} else {
				MegaWidgetInfo widget = mWidgets.get(i);
				TextView preview = new TextView(getContext());
				preview.setCompoundDrawablesWithIntrinsicBounds(0, widget.preview, 0, 0);
				preview.setText(widget.title);
				preview.setTextColor(mTextColor);
				preview.setTypeface(mTypeface);
				preview.setGravity(Gravity.CENTER);
				preview.setTag(widget);
				preview.setOnClickListener(this);
				p.addView(preview);
			}
		}
	}

	private int getItemCount() {
		return mContentType == ContentType.Applications ? mApps.size() : mWidgets.size();
	}

	private int getItemsPerPage() {
		return mContentType == ContentType.Applications ? mCellCountX * mCellCountY
				: WIDGET_COUNT_X * WIDGET_COUNT_Y;
	}

	/** Empties every page (to free memory); loadAssociatedPages fills them again. */
	public void clearAllWidgetPages() {
		for (int i = 0; i < getPageCount(); i++) {
			((ViewGroup) getPageAt(i)).removeAllViews();
		}
		mLoadedPage = -1;
	}

	public void showScrollingIndicator(boolean immediately) {
		removeCallbacks(mHideIndicator);
		mPageIndicator.animate().cancel();
		if (immediately) {
			mPageIndicator.setAlpha(1f);
		} else {
			mPageIndicator.animate().alpha(1f).setDuration(150);
		}
	}

	public void hideScrollingIndicator(boolean immediately) {
		removeCallbacks(mHideIndicator);
		mPageIndicator.animate().cancel();
		if (immediately) {
			mPageIndicator.setAlpha(0f);
		} else {
			mPageIndicator.animate().alpha(0f).setDuration(INDICATOR_FADE_DELAY);
		}
	}

	/** Shows the indicator and hides it again a moment later. */
	public void flashScrollingIndicator(boolean animated) {
		showScrollingIndicator(!animated);
		postDelayed(mHideIndicator, INDICATOR_FADE_DELAY);
	}

	public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
		mInTransition = true;
	}

	/** Back on the home screen, the drawer goes back to its first page for the next opening. */
	public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
		mInTransition = false;
		if (toWorkspace) {
			setCurrentPage(0);
		}
	}

	/** While the user pages, the page in view and its neighbours get their icons. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getWidth() > 0 && !mInTransition && mPageIndicator != null) {
			int page = Math.min((l + getWidth() / 2) / getWidth(), getPageCount() - 1);
			if (page >= 0 && page != mLoadedPage) {
				loadAssociatedPages(page);
			}
			flashScrollingIndicator(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof MegaWidgetInfo) {
			// The launcher binds the widget (MegaWidgetManager.bindMegaWidgetId) as it places it
			MegaWidgetInfo widget = (MegaWidgetInfo) v.getTag();
			widget.itemType = LauncherModel.ITEM_TYPE_MEGA_WIDGET;
			addToHomeScreen(widget);
			return;
		}
		ApplicationInfo app = (ApplicationInfo) v.getTag();
		if (mShowUnstallIcon) {
			// System apps cannot be uninstalled
			if (!app.isSystemApp) {
				getContext().startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts(
						"package", app.componentName.getPackageName(), null)));
			}
			return;
		}
		((Launcher) getContext()).startActivitySafely(app.intent);
		addToRecents(app);
	}

	/** Adds a shortcut of the app to the current home screen. */
	@Override
	public boolean onLongClick(View v) {
		addToHomeScreen((ItemInfo) v.getTag());
		return true;
	}

	/** The launcher stores a copy of the item on the current screen; then the home shows. */
	private void addToHomeScreen(ItemInfo item) {
		Launcher launcher = (Launcher) getContext();
		if (launcher.addItemToCurrentScreen(item)) {
			launcher.showWorkspace(true);
		}
	}

	/** The newest at the end, each app once, at most MAX_RECENT_APPS; kept in the preferences. */
	private void addToRecents(ApplicationInfo app) {
		ComponentName name = app.componentName;
		for (int i = mRecentAppsList.size() - 1; i >= 0; i--) {
			if (mRecentAppsList.get(i).componentName.equals(name)) {
				mRecentAppsList.remove(i);
			}
		}
		mRecentAppsList.add(app);
		while (mRecentAppsList.size() > MAX_RECENT_APPS) {
			mRecentAppsList.remove(0);
		}
		StringBuilder names = new StringBuilder();
		for (ApplicationInfo recent : mRecentAppsList) {
			names.append(recent.componentName.flattenToString()).append(';');
		}
		mPrefs.edit().putString(AppsCustomizeDrawerLayout.RECENT_APP_LIST, names.toString())
				.commit();
	}

	/** A page of the drawer: its children in a grid of equal cells, row by row. */
	static class GridPage extends ViewGroup {
		final int mCountX;
		final int mCountY;

		GridPage(Context context, int countX, int countY) {
			super(context);
			mCountX = countX;
			mCountY = countY;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(
						MeasureSpec.makeMeasureSpec(width / mCountX, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height / mCountY, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int cellWidth = (r - l) / mCountX;
			int cellHeight = (b - t) / mCountY;
			for (int i = 0; i < getChildCount(); i++) {
				int x = (i % mCountX) * cellWidth;
				int y = (i / mCountX) * cellHeight;
				getChildAt(i).layout(x, y, x + cellWidth, y + cellHeight);
			}
		}
	}
}
