/*
 * Hosts the app drawer page: a DrawerLayout that ties together the paged app and widget grid, its
 * page indicator, a top action bar and a sliding side list built by an inner single-row adapter.
 * init must run after inflation; it finds the child views, builds the recent-apps and side-list
 * adapters, applies stored preferences and attaches the click listeners, and most other methods
 * rely on the fields it sets. Launcher transition callbacks toggle the drawer content, the
 * visibility of sibling views and a hardware layer. The side list's ViewFlipper shows remote theme
 * previews that GetThemes fetches and that are pruned against a stored list of disliked packages.
 * Views shared by the outer class and the adapter, such as viewFlipper and the reload controls,
 * are assigned only when the adapter first inflates its row.
 */
package com.home.transparent.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.home.transparent.launcher.AppsCustomizePagedView.ContentType;
import com.home.transparent.launcher.hide.LockPasswordFragmentActivity;
import com.home.transparent.launcher.search.SearchActivity;
import com.home.transparent.launcher.settings.AppDrawerSetFrag;
import com.home.transparent.launcher.settings.AppDrawerSettingsActivity;
import com.home.transparent.launcher.settings.AppDrawerSettingsListner;
import com.home.transparent.launcher.settings.AppManagerActivity;
import com.home.transparent.launcher.settings.IndicatorSetFrag;
import com.home.transparent.launcher.settings.RamBoosterActivity;
import com.home.transparent.launcher.settings.SettingsFragmentActivity;
import com.home.transparent.launcher.themes.CustomImageView;
import com.home.transparent.launcher.themes.CustomRelativeLayout;
import com.home.transparent.launcher.themes.RequestToServer;
import com.home.transparent.launcher.themes.RetainCache;
import com.home.transparent.launcher.themes.ThemeCache;
import com.home.transparent.launcher.themes.ThemeDetails;
import com.home.transparent.launcher.themes.ThemeStoreActivity;
import com.home.transparent.launcher.widget.theme.MegaThemeWidget;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the launcher's apps-customize surface through LauncherTransitionable, so the launcher
 * can drive show and hide animations through the callbacks further down.
 */
@SuppressLint("NewApi")
public class AppsCustomizeDrawerLayout extends DrawerLayout implements
		LauncherTransitionable {
	static final String TAG = "DrawerLayout";

	Launcher mLauncher;
	public AppsCustomizePagedView mAppsCustomizePane;

	public MyPageIndicator myPageIndicator;
	public RecentArrayAdapter recentArrayAdapter;

	// Content
	public RelativeLayout mDrawerContent;
	public RelativeLayout mTabContent;

	private ImageView drawerButton;
	private ImageView enableSearchButton;
	private TextView drawerHeading;
	private ImageView optionsButton;
	private ImageView uninstallButton;

	private LinearLayout hideAppView;
	private LinearLayout settingsView;
	public LinearLayout rateView;
	public LinearLayout droplistLayout;
	private RelativeLayout topActionBar;

	// Drawer
	public ListView mDrawerList;
	public DrawerFunctionAdapter drawerFunctionAdapter;

	// Tab tags

	public static final String APPS_TAB_TAG = "APPS";
	public static final String WIDGETS_TAB_TAG = "WIDGETS";
	public static final String RECENT_APP_LIST = "RECENT_APP_LIST";
	public RelativeLayout drawerHeader;

	/**
	 * Holds APPS_TAB_TAG or WIDGETS_TAB_TAG; the tab selectors compare against it so that
	 * re-selecting the current tab does nothing.
	 */
	public String currentTag;

	/**
	 * These three flags are UI state only: the search and hidden-app flags are set when those
	 * activities are launched, and optionListVisible must stay in step with droplistLayout's
	 * visibility, which hideOptionsList relies on.
	 */
	boolean searchIsVisible;
	boolean optionListVisible;
	boolean showHiddenView;

	AppWidgetManager mAppWidgetManager;
	AppWidgetHost mAppWidgetHost;

	private SharedPreferences preferences;
	ViewFlipper viewFlipper;
	boolean topBarVisbile;
	/**
	 * Filled in by DrawerFunctionAdapter.getView, so the reload controls stay null until the side
	 * list has inflated its row, and every use checks reloadLayout first.
	 */
	CustomRelativeLayout reloadLayout;
	TextView reloadTextView;
	ImageView reloadButton;
	/**
	 * True between onLauncherTransitionPrepare and onLauncherTransitionEnd; isTransitioning
	 * reports it.
	 */
	boolean mInTransition;

	public AppsCustomizeDrawerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppsCustomizeDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsCustomizeDrawerLayout(Context context) {
		super(context);
	}

	/**
	 * Must be called once the layout is inflated, because every findViewById here expects the
	 * drawer's children to exist. The order below matters: the pane must exist before the recent
	 * adapter reads its list, and drawerFunctionAdapter must be built before setTopBarVisiblity,
	 * which calls into it.
	 */
	public void init(Launcher context) {
		mLauncher = context;
		searchIsVisible = false;
		optionListVisible = false;
		currentTag = APPS_TAB_TAG;
		preferences = mLauncher.getSharedPreferences(
				LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
		mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
		myPageIndicator = (MyPageIndicator) findViewById(R.id.circular_page_indicator);
		mDrawerContent = (RelativeLayout) findViewById(R.id.apps_customize_content);
		mTabContent = (RelativeLayout) findViewById(R.id.tabcontent);
		drawerHeader = (RelativeLayout) findViewById(R.id.drawerHeader);
		topActionBar = (RelativeLayout) findViewById(R.id.tabs_container);

		drawerButton = (ImageView) findViewById(R.id.drawer_button);
		enableSearchButton = (ImageView) findViewById(R.id.search_button);
		optionsButton = (ImageView) findViewById(R.id.options_button);
		uninstallButton = (ImageView) findViewById(R.id.uninstall_button);
		hideAppView = (LinearLayout) findViewById(R.id.hide_view);
		settingsView = (LinearLayout) findViewById(R.id.settings_view);
		rateView = (LinearLayout) findViewById(R.id.rate_view);

		droplistLayout = (LinearLayout) findViewById(R.id.drop_list);

		drawerHeading = (TextView) findViewById(R.id.drawer_heading);

		// Drawer
		mDrawerList = (ListView) findViewById(R.id.drawer_list);

		mAppsCustomizePane.setMyPageIndicator(myPageIndicator);
		recentArrayAdapter = new RecentArrayAdapter(mLauncher,
				mAppsCustomizePane.mRecentAppsList);
		// Read here so the adapter's first getView already knows whether to show its heading;
		// setTopBarVisiblity reads it again below.
		topBarVisbile = preferences.getBoolean(
				AppDrawerSetFrag.SHOW_TOP_ACTION_BAR, true);

		drawerFunctionAdapter = new DrawerFunctionAdapter(mLauncher,
				recentArrayAdapter);
		mDrawerList.setAdapter(drawerFunctionAdapter);
		mAppsCustomizePane.invalidate();

		// On a first init the side-list row is not inflated yet, so this only runs when init is
		// repeated after getView has set the reload views.
		if (reloadLayout != null) {
			reloadTextView.setText("No Internet");
			reloadButton.setVisibility(View.VISIBLE);

		}
		setIndicatorPosition();
		setIndicatorVisible();
		setTopBarVisiblity();
		// Registers through a static setter on the settings fragment, so changes made on the
		// settings screens call back into this instance.
		AppDrawerSetFrag.setAppDrawerSettingsListner(appDrawerSettingsListner);

		mAppWidgetManager = AppWidgetManager.getInstance(context);
		// The host id passed here is the one used when allocateAppWidgetId runs for the
		// older-platform widget picker in selectWidgetsTab.
		mAppWidgetHost = new AppWidgetHost(context, R.id.APPWIDGET_HOST_ID);

		drawerButton.setOnClickListener(buttonClickListener);
		enableSearchButton.setOnClickListener(buttonClickListener);
		optionsButton.setOnClickListener(buttonClickListener);
		uninstallButton.setOnClickListener(buttonClickListener);
		hideAppView.setOnClickListener(buttonClickListener);
		settingsView.setOnClickListener(buttonClickListener);
		rateView.setOnClickListener(buttonClickListener);

	}

	/**
	 * Dispatches the top-bar and drop-down buttons by view id. Every branch except options_button
	 * first closes the drop-down list, so opening another action never leaves it showing.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_button:

				hideOptionsList();
				hidePageView();
				showSearchView();
				disableUninstall();
				break;
			case R.id.hide_view:
				hideOptionsList();
				showHiddenApps();
				break;
			case R.id.settings_view:
				hideOptionsList();
				Intent settingIntent = new Intent(mLauncher,
						AppDrawerSettingsActivity.class);
				mLauncher.startActivity(settingIntent);
				disableUninstall();
				break;
			case R.id.rate_view:
				hideOptionsList();
				mLauncher.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ mLauncher.getPackageName())));
				break;
			case R.id.drawer_button:
				hideOptionsList();
				// Toggles the side drawer. When opening, the recents strip is shown only if the
				// pane has recent apps, and the adapter is refreshed from the pane's current list;
				// recentAppsLayout comes from the adapter's getView.
				if (isDrawerOpen(mDrawerList)) {
					closeDrawer(mDrawerList);
				} else {
					openDrawer(mDrawerList);
					if (mAppsCustomizePane.mRecentAppsList.size() > 0) {
						drawerFunctionAdapter.recentAppsLayout
								.setVisibility(View.VISIBLE);
					} else {
						drawerFunctionAdapter.recentAppsLayout
								.setVisibility(View.INVISIBLE);
					}

					recentArrayAdapter
							.updatelist(mAppsCustomizePane.mRecentAppsList);
				}
				disableUninstall();
				break;
			case R.id.uninstall_button:
				hideOptionsList();
				// Acts as a toggle: the pane's current uninstall-icon state decides which branch
				// runs, and each branch also swaps the button image.
				if (mAppsCustomizePane.isShowUnstallIcon()) {
					disableUninstall();
				} else {
					enableUninstall();
				}
				break;
			case R.id.options_button:
				// The only button that does not call hideOptionsList, because it is the one that
				// toggles the list; the flag and the visibility change together.
				if (optionListVisible) {
					droplistLayout.setVisibility(View.INVISIBLE);
					optionListVisible = false;
				} else {
					droplistLayout.setVisibility(View.VISIBLE);
					optionListVisible = true;
				}

				break;

			}
		}
	};
	/**
	 * Reacts to settings changes by rereading the matching preference or asking the pane to
	 * rebuild. Pane changes end with invalidateOnDataChange so that the new label, effect, order
	 * or grid size is redrawn.
	 */
	AppDrawerSettingsListner appDrawerSettingsListner = new AppDrawerSettingsListner() {

		@Override
		public void drawerTopbarHideListner() {
			setTopBarVisiblity();

		}

		@Override
		public void drawerIconChangeLister() {

			mAppsCustomizePane.showLabel = preferences.getBoolean(
					AppDrawerSetFrag.SHOW_ICON_LABEL, true);
			mAppsCustomizePane.showBase = preferences.getBoolean(
					AppDrawerSetFrag.SHOW_ICON_BASE, true);
			mAppsCustomizePane.invalidateOnDataChange();
		}

		@Override
		public void drawerIndicatorHideListner() {
			setIndicatorVisible();
		}

		@Override
		public void drawerGridEffectChandedListner() {
			mAppsCustomizePane.updateTransitionEffect();
			mAppsCustomizePane.invalidateOnDataChange();

		}

		@Override
		public void drawerGridOrderChandedListner() {
			mAppsCustomizePane.updateSortingOrder();
			mAppsCustomizePane.invalidateOnDataChange();
		}

		@Override
		public void drawerGridSizeChandedListner() {
			mAppsCustomizePane.updateGridSize();

			mAppsCustomizePane.invalidateOnDataChange();
		}
	};

	/**
	 * Hides the grid and header before starting the search activity; hideSearchView undoes both
	 * the flag and the hiding.
	 */
	public void showSearchView() {
		searchIsVisible = true;
		hidePageView();
		Intent in = new Intent(mLauncher, SearchActivity.class);
		mLauncher.startActivity(in);

	}

	public void hidePageView() {
		mTabContent.setVisibility(View.INVISIBLE);
		drawerHeader.setVisibility(View.INVISIBLE);

	}

	public void showPageView() {
		mTabContent.setVisibility(View.VISIBLE);
		drawerHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the grid and starts the password activity for hidden apps; nothing here clears
	 * showHiddenView.
	 */
	public void showHiddenApps() {
		hidePageView();
		showHiddenView = true;
		Intent in = new Intent(mLauncher, LockPasswordFragmentActivity.class);
		mLauncher.startActivity(in);
	}

	public void hideSearchView() {
		showPageView();
		searchIsVisible = false;
	}

	/**
	 * Sizes a dialog to 80% of the screen in each direction over a transparent background; on a
	 * 1080 by 1920 display the window becomes 864 by 1536 pixels.
	 */
	public void setDialogProperties(Dialog dialog) {
		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		int displayHeight = getResources().getDisplayMetrics().heightPixels;

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout((int) (displayWidth * 0.8),
				(int) (displayHeight * 0.8));
	}

	/**
	 * Safe to call whether or not the list is open, since it only acts when the flag says it is
	 * visible.
	 */
	public void hideOptionsList() {
		if (optionListVisible) {
			droplistLayout.setVisibility(View.INVISIBLE);
			optionListVisible = false;
		}
	}

	/**
	 * Both enable and disable check the pane's current state first, so repeat calls neither reset
	 * the pane nor reload the button image.
	 */
	public void disableUninstall() {
		if (mAppsCustomizePane.isShowUnstallIcon()) {
			mAppsCustomizePane.setShowUnstallIcon(false);
			uninstallButton.setImageResource(R.drawable.uninstall_icon);
		}
	}

	public void enableUninstall() {
		if (!mAppsCustomizePane.isShowUnstallIcon()) {
			mAppsCustomizePane.setShowUnstallIcon(true);
			uninstallButton
					.setImageResource(R.drawable.uninstall_enable_icon);
		}
	}

	/**
	 * Any stored value other than the bottom constant puts the indicator at the top. New layout
	 * params replace any margins or rules the indicator had before.
	 */
	public void setIndicatorPosition() {
		int indicatorPosition = preferences.getInt(
				IndicatorSetFrag.INDICATOR_POSITION,
				IndicatorSetFrag.INDICATOR_POSITION_BOTTOM);
		RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (indicatorPosition == IndicatorSetFrag.INDICATOR_POSITION_BOTTOM) {
			indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		myPageIndicator.setLayoutParams(indicatorLayoutParams);
		// The height logged here can be zero if the view has not been laid out since the new
		// params were set.
		Log.d(TAG, "myPageIndicator height" + myPageIndicator.getHeight());
	}

	/**
	 * Besides sliding the drawer open, refreshes the recent apps, removes theme pages for disliked
	 * packages, then advances and restarts the theme slideshow.
	 */
	@Override
	public void openDrawer(View drawerView) {
		super.openDrawer(drawerView);
		recentArrayAdapter.notifyDataSetChanged();
		checkChildAvailability();
		drawerFunctionAdapter.startFlippingNext();
	}

	/**
	 * Stops the automatic theme slideshow while the drawer is closed; openDrawer restarts it
	 * through startFlippingNext.
	 */
	@Override
	public void closeDrawer(View drawerView) {
		super.closeDrawer(drawerView);
		if (viewFlipper.isFlipping()) {
			viewFlipper.stopFlipping();
		}
	}

	/**
	 * The indicator is made INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	public void setIndicatorVisible() {
		boolean showIndicator = preferences.getBoolean(
				AppDrawerSetFrag.INDICATOR_VISIBLITY, true);
		if (showIndicator) {
			myPageIndicator.setVisibility(View.VISIBLE);
		} else {
			myPageIndicator.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Only records the tag; unlike selectAppsTab it neither reloads the pane nor updates the
	 * heading.
	 */
	void setContentTypeImmediate(ContentType type) {
		String tag = getTabTagForContentType(type);
		currentTag = tag;
	}

	/**
	 * The pane reloads and the heading text changes only when the current tag differs, so a repeat
	 * selection costs nothing.
	 */
	public void selectAppsTab() {
		if (!currentTag.equals(APPS_TAB_TAG)) {
			currentTag = APPS_TAB_TAG;
			mAppsCustomizePane.onAppsUpdated();
			drawerHeading.setText(currentTag);
		}
	}

	public void selectWidgetsTab() {
		// currentTag becomes the widgets tag on both paths below, even when the system picker is
		// launched instead of the in-drawer list.
		if (!currentTag.equals(WIDGETS_TAB_TAG)) {
			currentTag = WIDGETS_TAB_TAG;

			// Platforms above API 15 show widgets inside the pane and set the heading; older ones
			// allocate a widget id and launch the system picker.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				mAppsCustomizePane.onWidgetsUpdated();
				drawerHeading.setText(currentTag);

			} else {
				// Older platforms use the system widget picker
				int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
				// The result comes back to the launcher activity under the REQUEST_PICK_APPWIDGET
				// request code, with the allocated id carried as EXTRA_APPWIDGET_ID.
				Intent pickIntent = new Intent(
						AppWidgetManager.ACTION_APPWIDGET_PICK);
				pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						appWidgetId);
				addEmptyData(pickIntent);

				mLauncher.startActivityForResult(pickIntent,
						R.id.REQUEST_PICK_APPWIDGET);

			}
		}
	}

	/**
	 * Adds empty custom-info and custom-extras lists, so the picker offers no extra entries beyond
	 * the installed providers.
	 */
	void addEmptyData(Intent pickIntent) {
		ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
		pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO,
				customInfo);
		ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
		pickIntent.putParcelableArrayListExtra(
				AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);

	}

	/**
	 * Updates topBarVisbile before calling the adapter, because setTopBarVisbile reads this outer
	 * field rather than the preference.
	 */
	void setTopBarVisiblity() {
		topBarVisbile = preferences.getBoolean(
				AppDrawerSetFrag.SHOW_TOP_ACTION_BAR, true);
		if (!topBarVisbile) {

			topActionBar.setVisibility(View.INVISIBLE);

		} else {
			topActionBar.setVisibility(View.VISIBLE);
		}

		drawerFunctionAdapter.setTopBarVisbile();
		invalidate();

	}

	/**
	 * Returns true only when an active network exists and reports itself available and connected.
	 * Any exception, including a missing connectivity service, is logged and returns false.
	 */
	public static boolean checkInternetConnection(Context ctx) {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// if connected with internet

			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {

				connected = true;

			} else {

				connected = false;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		return connected;
	}

	/**
	 * Frees memory by hiding the drawer content entirely and dropping the pane's widget pages;
	 * onWindowVisible restores both.
	 */
	public void onTrimMemory() {
		mDrawerContent.setVisibility(View.GONE);
		mAppsCustomizePane.clearAllWidgetPages();
	}

	/**
	 * Restores only while this layout itself is visible. Pages are loaded twice: first with the
	 * extra true flag, then with the default call, the same pair used across the transition
	 * callbacks.
	 */
	public void onWindowVisible() {
		if (getVisibility() == View.VISIBLE) {
			mDrawerContent.setVisibility(View.VISIBLE);
			Log.d(TAG, "load onWindowVisible");

			mAppsCustomizePane.loadAssociatedPages(
					mAppsCustomizePane.getCurrentPage(), true);

			mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane
					.getCurrentPage());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	boolean isTransitioning() {
		return mInTransition;
	}

	@Override
	public View getContent() {
		return mDrawerContent;
	}

	/*
	 * LauncherTransitionable overrides
	 */
	@Override
	public void onLauncherTransitionPrepare(Launcher l, boolean animated,
			boolean toWorkspace) {
		// The pane is told first, then the flag is raised. Heading to the workspace shows the
		// views behind the drawer so they can appear during the animation; heading into the drawer
		// shows the content and starts loading the current pages early.
		mAppsCustomizePane.onLauncherTransitionPrepare(l, animated, toWorkspace);

		mInTransition = true;
		if (toWorkspace) {
			// make the views behind AppsCustomize visible again
			setVisibilityOfSiblingsWithLowerZOrder(View.VISIBLE);
		} else {
			// show the drawer content
			mDrawerContent.setVisibility(View.VISIBLE);

			Log.d(TAG, "onLauncherTransitionPrepare");

			mAppsCustomizePane.loadAssociatedPages(
					mAppsCustomizePane.getCurrentPage(), true);
			if (!LauncherApplication.isScreenLarge()) {
				mAppsCustomizePane.showScrollingIndicator(true);
			}
		}
	}

	@Override
	public void onLauncherTransitionStart(Launcher l, boolean animated,
			boolean toWorkspace) {
		// A hardware layer is built only for animated transitions; onLauncherTransitionEnd drops
		// it under the same condition.
		if (animated) {
			enableAndBuildHardwareLayer();
		}

	}

	/**
	 * isHardwareAccelerated also requires the view to be attached to a window, which is why it is
	 * used as the gate here. buildLayer renders the layer now instead of on the first animation
	 * frame.
	 */
	private void enableAndBuildHardwareLayer() {
		// isHardwareAccelerated checks if the view is attached to a window etc
		// that is
		// why we use this method
		if (isHardwareAccelerated()) {
			// Turn on hardware layers for performance purposes
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
			// force building the layer, so you don't get a cpu drop during
			// the animation
			buildLayer();
		}
	}

	@Override
	public void onLauncherTransitionStep(Launcher l, float t) {
		// Do nothing
	}

	@Override
	public void onLauncherTransitionEnd(Launcher l, boolean animated,
			boolean toWorkspace) {
		// Clears the transition flag and removes the layer. When the drawer is the destination, it
		// dismisses the workspace cling, finishes loading pages, hides the scrolling indicator on
		// small screens and hides the views underneath, which are no longer seen.
		mAppsCustomizePane.onLauncherTransitionEnd(l, animated, toWorkspace);

		mInTransition = false;

		if (animated) {
			// drop the hardware layer used during the animation
			setLayerType(View.LAYER_TYPE_NONE, null);
		}
		if (!toWorkspace) {
			l.dismissWorkspaceCling(null);
			Log.d(TAG, "load onLauncherTransitionEnd");

			mAppsCustomizePane.loadAssociatedPages(
					mAppsCustomizePane.getCurrentPage());
			if (!LauncherApplication.isScreenLarge()) {
				mAppsCustomizePane.hideScrollingIndicator(false);
			}
			setVisibilityOfSiblingsWithLowerZOrder(View.INVISIBLE);
		}
	}

	/**
	 * Treats siblings with a lower child index as drawn beneath this view, so it walks the
	 * parent's children from index 0 and stops on reaching this view. Siblings that are GONE are
	 * left as they are, so they are not turned visible by this call.
	 */
	private void setVisibilityOfSiblingsWithLowerZOrder(int visibility) {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			final int count = parent.getChildCount();
			// A custom drawing order would break the index-to-z-order assumption, so the method
			// throws instead of guessing; the check uses this view's own setting.
			if (isChildrenDrawingOrderEnabled()) {
				// The z-order of siblings cannot be derived from the child
				// index when a custom drawing order is used.
				throw new RuntimeException(
						"Failed; can't get z-order of views");
			}

			for (int i = 0; i < count; i++) {
				final View child = parent
						.getChildAt(i);

				if (child == this) {
					return;
				} else if (child.getVisibility() != View.GONE) {
					child.setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * Used to refresh the visible page: it flashes the scrolling indicator on small screens,
	 * reloads the current page's neighbours and gives the pane focus.
	 */
	public void reloadCurrentPage() {
		if (!LauncherApplication.isScreenLarge()) {
			mAppsCustomizePane.flashScrollingIndicator(true);
		}
		Log.d(TAG, "load reloadCurrentPage");
		mAppsCustomizePane.loadAssociatedPages(
				mAppsCustomizePane.getCurrentPage());
		mAppsCustomizePane.requestFocus();
	}

	/*
	 *
	 * ContentType - Tab tag mapping
	 *
	 */
	public ContentType getContentTypeForTabTag(String tag) {
		// Returns null for any tag other than the two tab constants; a null tag throws on equals.
		if (tag.equals(APPS_TAB_TAG)) {
			return ContentType.Applications;
		} else if (tag.equals(WIDGETS_TAB_TAG)) {
			return ContentType.Widgets;
		}
		return null;
	}

	/**
	 * Any content type other than Applications or Widgets maps to null, and callers store that
	 * result into currentTag as is.
	 */
	public String getTabTagForContentType(ContentType type) {
		if (type == ContentType.Applications) {
			return APPS_TAB_TAG;
		} else if (type == ContentType.Widgets) {
			return WIDGETS_TAB_TAG;
		}
		return null;
	}

	public void setCurrentTabFromContent(ContentType type) {
		currentTag = getTabTagForContentType(type);
	}

	public String getCurrentTabTag() {
		return currentTag;
	}

	// Removes flipper pages whose package the user has disliked
	public void checkChildAvailability() {
		// The index advances only when the child is kept, because removeView shifts the next child
		// into slot i. For children [A disliked, B] the loop removes A, B moves to index 0, and
		// the next pass checks B at index 0. Each page's tag is the theme package name set in
		// getFlipperView.
		if (viewFlipper != null) {
			for (int i = 0; i < viewFlipper.getChildCount();) {
				View view = viewFlipper.getChildAt(i);
				String pkgName = (String) view.getTag();
				if (dislikeContainsPackage(pkgName)) {
					viewFlipper.removeView(view);

				} else {
					++i;
				}

			}
		}
	}

	/**
	 * Rereads the preference on every call and splits it on semicolons, so a stored value of "a;b"
	 * matches exactly the package names "a" and "b". Matching is whole-entry, not substring.
	 */
	public boolean dislikeContainsPackage(String pkgName) {
		String dislikedPackages = preferences.getString(
				MegaThemeWidget.DISLIKE_PACKAGE, "");
		ArrayList<String> dislikedList = new ArrayList<String>(
				Arrays.asList(dislikedPackages.split(";")));
		if (dislikedList.contains(pkgName)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Backs the side drawer list with a single row that holds the heading, navigation entries,
	 * recents strip and theme slideshow. getView inflates that row only once and stores its child
	 * views both in this adapter and in the outer class's fields.
	 */
	public class DrawerFunctionAdapter extends BaseAdapter {
		Context mContext;
		RecentArrayAdapter customArrayAdapter;
		int topMargine;
		LinearLayout recentAppsLayout;
		Runnable runnable;
		LinearLayout.LayoutParams layoutParams;
		int width;
		int height;
		/**
		 * Starts at 0 and is not changed anywhere in this file.
		 */
		int themeVisible = 0;
		Animation leftIn, leftOut, rightIn, rightOut;
		LinearLayout headingLayout;
		String TAG = "DrawerFunctionAdapter";
		HorizontalListView horizontalListView;
		/**
		 * Handles the recents scroll arrows, the theme slideshow arrows and the reload button for
		 * theme loading.
		 */
		View.OnClickListener scrollClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.scroll_left:

					// Scrolls left by about one visible span. With items 6 to 9 visible the span
					// is 3, so it scrolls to the total width of items 0 to 2; with items 2 to 5
					// visible the target would be -1, so it scrolls to the start. Nothing happens
					// when item 0 is already first.
					int firstItem = horizontalListView
							.getFirstVisiblePosition();
					int lastItem = horizontalListView.getLastVisiblePosition();
					if (firstItem != 0) {
						int move;
						int item = (lastItem - firstItem);
						move = firstItem - item;
						if (move < 0) {
							horizontalListView
									.scrollTo(getItemsWidthOfListView(0));
						} else {
							horizontalListView
									.scrollTo(getItemsWidthOfListView(move));
						}
					}
					break;
				case R.id.scroll_right:
					// Scrolls right by one visible span, capped at the item count. With 10 items
					// and 0 to 3 visible it scrolls to the width of items 0 to 5; with 5 to 8
					// visible the target 11 is over 10, so it scrolls to the width of all 10.
					int len = customArrayAdapter.getCount();
					int from = horizontalListView.getFirstVisiblePosition();
					int to = horizontalListView.getLastVisiblePosition();
					if (to != len) {
						int move, item;
						item = (to - from);
						move = to + item;
						if (move > len) {
							horizontalListView
									.scrollTo(getItemsWidthOfListView(len));
						} else {
							horizontalListView
									.scrollTo(getItemsWidthOfListView(move));
						}
					}
					break;
				case R.id.theme_prev:
					startFlippingPrev();
					break;
				case R.id.theme_next:
					startFlippingNext();
					break;
				case R.id.reload_button:
					// Starts a new theme fetch only when a network is available; otherwise it puts
					// the reload view back to its offline text and shows the retry button.
					if (checkInternetConnection(mContext)) {
						new GetThemes().execute();
					} else {
						if (reloadLayout != null) {
							reloadTextView.setText("No Internet");

							reloadButton.setVisibility(View.VISIBLE);

						}
					}

					break;
				}
			}
		};

		/**
		 * Screen size is captured once here and used later for the row's width and minimum height.
		 * Both sets of slide animations are loaded once and reused on every flip.
		 */
		public DrawerFunctionAdapter(Context context,
				RecentArrayAdapter arrayAdapter) {
			mContext = context;
			customArrayAdapter = arrayAdapter;
			width = mContext.getResources().getDisplayMetrics().widthPixels;
			height = mContext.getResources().getDisplayMetrics().heightPixels;

			leftIn = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
			leftOut = AnimationUtils.loadAnimation(mContext, R.anim.left_out);
			rightIn = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
			rightOut = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
		}

		/**
		 * Does nothing until getView has inflated the heading; it relies on the outer
		 * topBarVisbile having been updated first.
		 */
		public void setTopBarVisbile() {
			if (headingLayout != null) {
				if (topBarVisbile) {
					headingLayout.setVisibility(View.VISIBLE);
				} else {
					headingLayout.setVisibility(View.INVISIBLE);
				}
				this.notifyDataSetChanged();
				invalidate();
			}

		}

		/**
		 * The list always holds exactly one row, so getItem and getItemId carry no data.
		 */
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Looks up the platform's status_bar_height dimension by name and returns 0 when that
		 * resource is not found.
		 */
		public int getStatusBarHeight() {
			int result = 0;
			int resourceId = mContext.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = mContext.getResources().getDimensionPixelSize(
						resourceId);
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// All setup happens only when no view is recycled, so the shared fields are assigned
			// once; a recycled row is returned unchanged.
			if (v == null) {
				LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
				// Inflating with a null parent means the root's own layout params are dropped,
				// which is why list_content is given explicit params below.
				v = vi.inflate(R.layout.content_main_item, null);
				headingLayout = (LinearLayout) v
						.findViewById(R.id.heading_layout);
				viewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
				reloadLayout = (CustomRelativeLayout) v
						.findViewById(R.id.reload_layout);
				reloadTextView = (TextView) v
						.findViewById(R.id.reload_text_view);
				reloadButton = (ImageView) v.findViewById(R.id.reload_button);
				horizontalListView = (HorizontalListView) v
						.findViewById(R.id.horizontalListView1);
				Log.d(TAG, "horizontalListView initialized");
				// The horizontal recents strip shares the same RecentArrayAdapter instance that
				// the outer class refreshes with updatelist.
				horizontalListView.setAdapter(customArrayAdapter);
				customArrayAdapter.notifyDataSetChanged();

				if (topBarVisbile) {

					headingLayout.setVisibility(View.VISIBLE);

				} else {

					headingLayout.setVisibility(View.INVISIBLE);
				}
				LinearLayout listcontent = (LinearLayout) v
						.findViewById(R.id.list_content);
				// The drawer column takes 75% of the screen width and at least the full screen
				// height; on a 1080-pixel-wide screen it is 810 pixels wide.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						(int) (width * 0.75), LayoutParams.MATCH_PARENT);

				listcontent.setLayoutParams(layoutParams);
				listcontent.setMinimumHeight(height);

				LinearLayout appsLayout = (LinearLayout) v.findViewById(R.id.apps_layout);
				LinearLayout widgetsLayout = (LinearLayout) v
						.findViewById(R.id.widgets_layout);
				LinearLayout settingsLayout = (LinearLayout) v
						.findViewById(R.id.settings_layout);
				LinearLayout appManagerLayout = (LinearLayout) v
						.findViewById(R.id.app_manager_layout);
				LinearLayout ramBoosterLayout = (LinearLayout) v
						.findViewById(R.id.ram_boost_layout);
				LinearLayout themeStoreLayout = (LinearLayout) v
						.findViewById(R.id.theme_store_layout);

				recentAppsLayout = (LinearLayout) v
						.findViewById(R.id.recents_layout);
				RelativeLayout moreAppsLayout = (RelativeLayout) v
						.findViewById(R.id.more_apps_layout);

				ImageView btnPrev = (ImageView) v.findViewById(R.id.scroll_left);
				ImageView btnNext = (ImageView) v.findViewById(R.id.scroll_right);
				ImageView themePrev = (ImageView) v.findViewById(R.id.theme_prev);
				ImageView themeNext = (ImageView) v.findViewById(R.id.theme_next);
				btnPrev.setOnClickListener(scrollClickListener);
				btnNext.setOnClickListener(scrollClickListener);
				themePrev.setOnClickListener(scrollClickListener);
				themeNext.setOnClickListener(scrollClickListener);

				reloadButton.setOnClickListener(scrollClickListener);

				headingLayout.setOnClickListener(onItemClickListener);
				appsLayout.setOnClickListener(onItemClickListener);
				widgetsLayout.setOnClickListener(onItemClickListener);
				settingsLayout.setOnClickListener(onItemClickListener);
				appManagerLayout.setOnClickListener(onItemClickListener);
				ramBoosterLayout.setOnClickListener(onItemClickListener);
				moreAppsLayout.setOnClickListener(onItemClickListener);
				themeStoreLayout.setOnClickListener(onItemClickListener);

			}

			return v;
		}

		/**
		 * Routes the navigation entries to a tab or an activity, then always closes the drawer.
		 * The heading and more-apps entries have no case, so a tap on them only closes it.
		 */
		View.OnClickListener onItemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.apps_layout:
					selectAppsTab();
					break;
				case R.id.widgets_layout:
					selectWidgetsTab();
					break;
				case R.id.settings_layout:
					mContext.startActivity(new Intent(mContext,
							SettingsFragmentActivity.class));
					break;
				case R.id.app_manager_layout:
					mContext.startActivity(new Intent(mContext,
							AppManagerActivity.class));
					break;
				case R.id.ram_boost_layout:
					mContext.startActivity(new Intent(mContext,
							RamBoosterActivity.class));
					break;
				case R.id.theme_store_layout:
					mContext.startActivity(new Intent(mContext,
							ThemeStoreActivity.class));

				}
				closeDrawer(mDrawerList);
			}
		};

		/**
		 * Sums the measured widths of the first noItem adapter items, giving the scroll offset at
		 * which item noItem starts. Each call inflates and measures fresh views with unspecified
		 * size specs, so the cost grows with noItem.
		 */
		public int getItemsWidthOfListView(int noItem) {

			ListAdapter mAdapter = horizontalListView.getAdapter();
			int listviewElementswidth = 0, item;

			for (item = 0; item < noItem; item++) {
				View childView = mAdapter.getView(item, null, horizontalListView);

				childView.measure(0, 0);

				listviewElementswidth += childView.getMeasuredWidth();

			}

			Log.d(TAG, "listviewElementswidth: " + listviewElementswidth
					+ " items: " + noItem);

			return listviewElementswidth;
		}

		/**
		 * Flipping is stopped first so the step and the new left-going animations take effect from
		 * a clean state. It then restarts with a 4000 ms interval. This does nothing until getView
		 * has assigned viewFlipper, or while it holds no theme.
		 */
		public void startFlippingNext() {
			if (viewFlipper != null && viewFlipper.getChildCount() > 0) {
				if (viewFlipper.isFlipping()) {
					viewFlipper.stopFlipping();
				}
				viewFlipper.showNext();
				viewFlipper.setAutoStart(true);
				viewFlipper.setFlipInterval(4000);
				viewFlipper.setInAnimation(leftIn);
				viewFlipper.setOutAnimation(leftOut);
				viewFlipper.startFlipping();

			}
		}

		/**
		 * Mirror of startFlippingNext: it steps back one page and uses the right-going animations,
		 * with the same 4000 ms interval and the same checks.
		 */
		public void startFlippingPrev() {
			if (viewFlipper != null && viewFlipper.getChildCount() > 0) {
				if (viewFlipper.isFlipping()) {
					viewFlipper.stopFlipping();
				}
				viewFlipper.showPrevious();
				viewFlipper.setAutoStart(true);
				viewFlipper.setFlipInterval(4000);
				viewFlipper.setInAnimation(rightIn);
				viewFlipper.setOutAnimation(rightOut);
				viewFlipper.startFlipping();

			}
		}

	}

	/**
	 * Downloads the theme list off the UI thread and appends a preview page to the side drawer's
	 * ViewFlipper for each theme that is neither installed nor disliked. Progress and failure are
	 * shown through the reload text and button.
	 */
	class GetThemes extends AsyncTask<Void, Void, Void> {

		private static final String THEME_URL = "https://launcher.example/themes/slide_more.php";

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * writes visible to the UI thread.
		 */
		public ArrayList<ThemeDetails> arrList;
		JSONObject json = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset on the UI thread before each run, so a repeat fetch starts from an empty list.
			arrList = new ArrayList<ThemeDetails>();

			if (reloadLayout != null) {
				reloadButton.setVisibility(View.INVISIBLE);
				reloadTextView.setText("Loading...");

			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null response leaves json null, which onPostExecute treats as a failure and
			// reports with the retry text.
			String jsonval = RequestToServer.requestServer(mLauncher, THEME_URL);

			try {
				if (jsonval != null) {
					json = new JSONObject(jsonval);
					JSONArray jsonarr = json.getJSONArray("themes");
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject jo = (JSONObject) (jsonarr.get(i));
						String id;
						String mpackage;
						String source;
						int width;
						int height;

						// Each theme entry must carry id, package, source, width and height. A
						// missing or mistyped key throws JSONException, which ends the loop, but
						// themes already added are kept.
						id = jo.getString("id");
						mpackage = jo.getString("package");
						source = jo.getString("source");
						width = jo.getInt("width");
						height = jo.getInt("height");
						// Only offer themes that are neither installed nor disliked
						if (!isPackageInstalled(mpackage, mLauncher)
								&& !dislikeContainsPackage(mpackage)) {
							// The constructor takes height before width, the reverse of the order
							// in which they are read above.
							ThemeDetails themeDetails = new ThemeDetails(id,
									mpackage, source, height, width);
							arrList.add(themeDetails);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Any package the package manager cannot find counts as not installed; GET_ACTIVITIES only
		 * affects what the returned info would hold.
		 */
		private boolean isPackageInstalled(String packagename, Context context) {
			PackageManager packageManager = context.getPackageManager();
			boolean installed = false;
			try {
				packageManager
						.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}
			return installed;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A non-null json means the response was parsed, even if no themes passed the filter;
			// new pages are appended after any already in the flipper.
			if (json != null) {
				// The theme image cache is kept in a retained holder and created only once, then
				// reused by later fetches.
				RetainCache c = RetainCache.getOrCreateRetainableCache();

				ThemeCache mCache = c.mRetainedCache;
				if (mCache == null) {
					mCache = ThemeCache.getInstance();
					Log.d(TAG, "mcache " + mCache);

					c.mRetainedCache = mCache;
				}
				if (viewFlipper != null) {
					for (int i = 0; i < arrList.size(); ++i) {
						viewFlipper.addView(getFlipperView(arrList.get(i),
								mCache, viewFlipper));
					}
				}
			} else {
				if (reloadLayout != null) {
					reloadButton.setVisibility(View.VISIBLE);
					reloadTextView.setText("Retry later");

				}
			}

		}

		private View getFlipperView(final ThemeDetails categorydetail,
				ThemeCache mCache, ViewFlipper viewFlipper) {
			LayoutInflater inflater = (LayoutInflater) mLauncher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.view_flipper_item, viewFlipper,
					false);
			// The aspect ratio is width over height, so a 1280 by 720 theme gives about 1.78,
			// which the image view and the bitmap loader both use to size the preview.
			float widthImg = categorydetail.getWidth() * 1.0f;
			float heightImg = categorydetail.getHeight() * 1.0f;
			float aspectratio = widthImg / heightImg;
			CustomImageView source = (CustomImageView) row
					.findViewById(R.id.item);
			source.setAspectRatio(aspectratio);
			source.invalidate();
			mCache.loadBitmap(mLauncher, categorydetail.getSource(), source,
					false, aspectratio, reloadLayout);
			// The package name stored as the tag is what checkChildAvailability later compares
			// against the disliked list.
			row.setTag(categorydetail.getPackageName());

			// Tapping a preview opens that theme's store page through an ACTION_VIEW intent built
			// from its package name.
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ categorydetail.getPackageName()));
					mLauncher.startActivity(intent);

				}
			});

			return row;
		}
	}

}
