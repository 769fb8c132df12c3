package com.home.transparent.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.home.transparent.launcher.settings.HomeScreenSetFrag;
import com.home.transparent.launcher.settings.IconSetFrag;
import com.home.transparent.launcher.util.Utilities;

/**
 * The home screens: pages of CellLayouts. Their number is kept in the preferences, so screens
 * added or removed in the editor stay that way after a restart.
 */
public class Workspace extends PagedView {
	/** The 1-based default screen. */
	public static final String WORKSPACE_DEFAULT_SCREEN = "Workspace_Default_Screen";
	static final String WORKSPACE_SCREEN_COUNT = "Workspace_Screen_Count";
	static final int DEFAULT_SCREEN_COUNT = 3;

	SharedPreferences mPrefs;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPrefs = context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
	}

	/** Adds as many empty screens as were kept. */
	void createScreens() {
		int count = Math.max(1, mPrefs.getInt(WORKSPACE_SCREEN_COUNT, DEFAULT_SCREEN_COUNT));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < count; i++) {
			addView(inflater.inflate(R.layout.workspace_screen, this, false));
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		mPrefs.edit().putInt(WORKSPACE_SCREEN_COUNT, getChildCount()).apply();
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		// The removed screen is still counted here. The last screen is never counted away, so a
		// workspace emptied for the editor keeps one until its screens are added back.
		if (getChildCount() > 1) {
			mPrefs.edit().putInt(WORKSPACE_SCREEN_COUNT, getChildCount() - 1).apply();
		}
	}

	int getDefaultScreen() {
		return Math.max(0, Math.min(mPrefs.getInt(WORKSPACE_DEFAULT_SCREEN, 1) - 1,
				getPageCount() - 1));
	}

	public void moveToDefaultScreen(boolean animate) {
		if (animate) {
			snapToPage(getDefaultScreen());
		} else {
			setCurrentPage(getDefaultScreen());
		}
	}

	/** Stores the index the screen has now as the screen of each of its items. */
	public void updateScreenLocationInDatabase(CellLayout cellLayout) {
		int screen = indexOfChild(cellLayout);
		LauncherModel model = ((LauncherApplication) getContext().getApplicationContext())
				.getLauncherModel();
		ViewGroup items = cellLayout.getShortcutsAndWidgets();
		for (int i = 0; i < items.getChildCount(); i++) {
			ItemInfo info = (ItemInfo) items.getChildAt(i).getTag();
			info.screen = screen;
			model.moveItemInDatabase(info);
		}
	}

	/**
	 * Applies the home settings again: transition effect, indicator visibility and style, and
	 * label, base, label colour and font of the app icons.
	 */
	public void applySettings() {
		setTransitionEffect(mPrefs.getString(HomeScreenSetFrag.TRANSITITON_EFFECT,
				getResources().getString(R.string.default_workspace_anim)));
		if (mPageIndicator != null) {
			mPageIndicator.setVisibility(mPrefs.getBoolean(HomeScreenSetFrag.INDICATOR_VISIBLITY,
					true) ? View.VISIBLE : View.GONE);
			mPageIndicator.updateStyle();
		}
		for (int i = 0; i < getPageCount(); i++) {
			ViewGroup items = ((CellLayout) getPageAt(i)).getShortcutsAndWidgets();
			for (int j = 0; j < items.getChildCount(); j++) {
				View item = items.getChildAt(j);
				if (item instanceof PagedViewIcon) {
					applyIcon((PagedViewIcon) item, (ApplicationInfo) item.getTag());
				}
			}
		}
	}

	/** Shows the app on the icon with the home settings' label, base, label colour and font. */
	void applyIcon(PagedViewIcon icon, ApplicationInfo info) {
		Typeface typeface = Utilities.getLabelTypeface(getContext(),
				mPrefs.getInt(IconSetFrag.APP_LABEL_FONT, 0));
		icon.applyFromApplicationInfo(info,
				mPrefs.getBoolean(HomeScreenSetFrag.SHOW_ICON_LABEL, true),
				mPrefs.getBoolean(HomeScreenSetFrag.SHOW_ICON_BASE, true),
				mPrefs.getInt(IconSetFrag.APP_LABEL_COLOR,
						getResources().getColor(R.color.white_color)), typeface);
	}
}
