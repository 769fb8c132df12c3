package com.home.transparent.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.home.transparent.launcher.hide.EditWorkspaceDialog;
import com.home.transparent.launcher.hide.MenuOptionsDialog;
import com.home.transparent.launcher.settings.HomeScreenSetFrag;
import com.home.transparent.launcher.settings.HomeSettingsListner;
import com.home.transparent.launcher.settings.IconSetFrag;
import com.home.transparent.launcher.settings.IconSettingsListner;
import com.home.transparent.launcher.settings.IndicatorSetFrag;
import com.home.transparent.launcher.settings.IndicatorSettingsListner;
import com.home.transparent.launcher.settings.SettingOptionsListner;
import com.home.transparent.launcher.settings.SettingsOptionFrag;
import com.home.transparent.launcher.util.NewEffects;
import com.home.transparent.launcher.widget.MegaWidgetManager;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen: the workspace with its items, the hotseat, the page indicator and the app
 * drawer above them.
 */
public class Launcher extends Activity implements LauncherModel.Callbacks,
		View.OnClickListener, View.OnLongClickListener, HomeSettingsListner, IconSettingsListner,
		IndicatorSettingsListner, SettingOptionsListner, NotificationListner {
	static final String TAG = "Launcher";
	static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	/** The notifications shown now, by package: their ids and tags. Kept for a new activity. */
	static HashMap<String, HashSet<String>> sNotifications = new HashMap<String, HashSet<String>>();

	public Workspace mWorkspace;
	public MyPageIndicator mPageIndicator;
	public View mHotseat;
	public AppsCustomizeDrawerLayout mAppsCustomizeDrawer;
	View mLauncherView;
	LauncherModel mModel;
	SharedPreferences mPrefs;
	boolean mAllAppsVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mModel = ((LauncherApplication) getApplication()).getLauncherModel();
		mPrefs = getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
		setContentView(R.layout.launcher);
		mLauncherView = findViewById(R.id.launcher);
		mWorkspace = (Workspace) findViewById(R.id.workspace);
		mPageIndicator = (MyPageIndicator) findViewById(R.id.workspace_page_indicator);
		mHotseat = findViewById(R.id.hotseat);
		mAppsCustomizeDrawer = (AppsCustomizeDrawerLayout) findViewById(R.id.apps_customize_drawer);

		mWorkspace.setPageIndicator(mPageIndicator);
		// A long press on an empty part of any screen, also one added in the editor, opens the menu.
		mWorkspace.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				child.setOnLongClickListener(Launcher.this);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		mWorkspace.createScreens();
		for (ItemInfo item : mModel.loadWorkspaceItems()) {
			// Items of screens removed in the editor are not shown.
			if (item.screen < mWorkspace.getPageCount()) {
				bindItem(item);
			}
		}
		bindHotseat();
		mAppsCustomizeDrawer.init(this);
		mAppsCustomizeDrawer.setVisibility(View.INVISIBLE);
		mModel.setCallbacks(this);
		HomeScreenSetFrag.setHomeSettingsListner(this);
		IconSetFrag.setIconSettingsListner(this);
		IndicatorSetFrag.setIndicatorSettingsListner(this);
		SettingsOptionFrag.setSettingOptionsListner(this);
		NLService.setNotificationListner(this);
		showNotificationCount(mLauncherView);
		applySettings();
		mWorkspace.moveToDefaultScreen(false);
	}

	/** The background again, as the wallpaper under it may have changed (WallpaperChooser). */
	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
		mAppsCustomizeDrawer.hideSearchView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mModel.setCallbacks(null);
	}

	@Override
	public void bindAppsUpdated() {
		mAppsCustomizeDrawer.mAppsCustomizePane.onAppsUpdated();
	}

	/** The hotseat's apps, with the all-apps button in the middle. */
	void bindHotseat() {
		ViewGroup hotseat = (ViewGroup) mHotseat;
		PackageManager pm = getPackageManager();
		try {
			for (MyIconApp app : GetThemeResourses.getHotseatAppList(this)) {
				ApplicationInfo info = new ApplicationInfo();
				info.componentName = app.componentName;
				info.intent = new Intent(Intent.ACTION_MAIN);
				info.intent.addCategory(Intent.CATEGORY_LAUNCHER);
				info.intent.setComponent(app.componentName);
				info.title = pm.getActivityInfo(app.componentName, 0).loadLabel(pm).toString();
				hotseat.addView(createHotseatIcon(app.icondrawable, info.title, info));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "hotseat app gone: " + e.getMessage());
		}
		hotseat.addView(createHotseatIcon(R.drawable.ic_allapps, "Apps", null),
				hotseat.getChildCount() / 2);
	}

	/** An app of the hotseat, or without one the all-apps button. */
	PagedViewIcon createHotseatIcon(int iconId, String label, ApplicationInfo info) {
		PagedViewIcon icon = new PagedViewIcon(this);
		icon.bubleTextView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		icon.bubleTextView.setText(label);
		icon.bubleTextView.setMaxLines(1);
		icon.setTag(info);
		icon.setOnClickListener(info != null ? this : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllApps(true);
			}
		});
		icon.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
				1));
		return icon;
	}

	/** Puts the item's view on its screen and cell. */
	void bindItem(ItemInfo item) {
		View view;
		if (item instanceof MegaWidgetInfo) {
			MegaWidgetInfo widget = (MegaWidgetInfo) item;
			if (mModel.mBoundWidgets.containsKey(widget.id)) {
				widget = mModel.mBoundWidgets.get(widget.id);
			} else {
				MegaWidgetManager.getInstance().bindMegaWidgetId(widget, this);
				mModel.mBoundWidgets.put(widget.id, widget);
			}
			view = new FrameLayout(this);
			view.setTag(widget);
		} else {
			PagedViewIcon icon = new PagedViewIcon(this);
			mWorkspace.applyIcon(icon, (ApplicationInfo) item);
			showNotificationCount(icon);
			view = icon;
		}
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		CellLayout screen = (CellLayout) mWorkspace.getPageAt(item.screen);
		screen.addView(view, new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX,
				item.spanY));
		if (item instanceof MegaWidgetInfo) {
			showWidgetView((FrameLayout) view);
		}
	}

	/** Shows the widget's view in its frame once its provider has stored it. */
	void showWidgetView(final FrameLayout frame) {
		if (frame.getParent() == null) {
			return;
		}
		View view = MegaWidgetManager.getInstance().getAppWidgetViews(
				((MegaWidgetInfo) frame.getTag()).appWidgetId);
		if (view == null) {
			frame.postDelayed(new Runnable() {
				@Override
				public void run() {
					showWidgetView(frame);
				}
			}, 200);
			return;
		}
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		frame.addView(view);
	}

	/**
	 * Puts the app or widget at the first vacant cell of the current screen and stores it in the
	 * model. A widget is bound here. False when the screen has no room.
	 */
	public boolean addItemToCurrentScreen(ItemInfo item) {
		CellLayout screen = (CellLayout) mWorkspace.getPageAt(mWorkspace.getCurrentPage());
		int[] cell = screen.findVacantCell(item.spanX, item.spanY);
		if (cell == null) {
			Toast.makeText(this, "No room on this screen", Toast.LENGTH_SHORT).show();
			return false;
		}
		ItemInfo copy;
		if (item instanceof MegaWidgetInfo) {
			copy = new MegaWidgetInfo((MegaWidgetInfo) item);
		} else {
			ApplicationInfo app = new ApplicationInfo();
			app.intent = ((ApplicationInfo) item).intent;
			app.componentName = ((ApplicationInfo) item).componentName;
			copy = app;
		}
		copy.itemType = item.itemType;
		copy.title = item.title;
		copy.spanX = item.spanX;
		copy.spanY = item.spanY;
		copy.screen = mWorkspace.getCurrentPage();
		copy.cellX = cell[0];
		copy.cellY = cell[1];
		mModel.addItemToDatabase(copy);
		bindItem(copy);
		return true;
	}

	/** A home item or hotseat app: launches the app, or opens the widget's target. */
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof ApplicationInfo) {
			startActivitySafely(((ApplicationInfo) tag).intent);
		} else if (tag instanceof MegaWidgetInfo) {
			MegaWidgetInfo widget = (MegaWidgetInfo) tag;
			if (widget.onClickCompName != null) {
				startActivitySafely(new Intent().setComponent(widget.onClickCompName));
			} else if (widget.packageName != null) {
				startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL
						+ widget.packageName)));
			} else if (widget.intent != null) {
				startActivitySafely(widget.intent);
			} else {
				showAllApps(true);
			}
		}
	}

	void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "App isn't installed", Toast.LENGTH_SHORT).show();
		}
	}

	/** A long press on a home item removes it from the screen and the model. */
	@Override
	public boolean onLongClick(View v) {
		if (v instanceof CellLayout) {
			showOptionsMenu();
			return true;
		}
		ItemInfo info = (ItemInfo) v.getTag();
		((ViewGroup) v.getParent()).removeView(v);
		mModel.deleteItemFromDatabase(info);
		if (info instanceof MegaWidgetInfo) {
			MegaWidgetManager.getInstance().deleteMegaWidget((MegaWidgetInfo) info, this);
			mModel.mBoundWidgets.remove(info.id);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showOptionsMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The options menu. The screen editor it opens hides the hotseat, which shows again when the
	 * editor closes; only Done closes the editor, as it holds the screens until then.
	 */
	void showOptionsMenu() {
		EditWorkspaceDialog editor = new EditWorkspaceDialog(this, mWorkspace);
		editor.setCancelable(false);
		editor.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mHotseat.setVisibility(View.VISIBLE);
			}
		});
		new MenuOptionsDialog(this, editor).show();
	}

	public void showAllApps(boolean animated) {
		if (mAllAppsVisible) {
			return;
		}
		mAllAppsVisible = true;
		mAppsCustomizeDrawer.onLauncherTransitionPrepare(this, animated, false);
		mAppsCustomizeDrawer.setVisibility(View.VISIBLE);
		runTransition(animated, false);
	}

	/** Closes the drawer and shows the home screen. */
	public void showWorkspace(boolean animated) {
		if (!mAllAppsVisible) {
			return;
		}
		mAllAppsVisible = false;
		mAppsCustomizeDrawer.onLauncherTransitionPrepare(this, animated, true);
		runTransition(animated, true);
	}

	private void runTransition(final boolean animated, final boolean toWorkspace) {
		mAppsCustomizeDrawer.onLauncherTransitionStart(this, animated, toWorkspace);
		if (!animated) {
			mAppsCustomizeDrawer.setAlpha(1f);
			endTransition(animated, toWorkspace);
			return;
		}
		mAppsCustomizeDrawer.setAlpha(toWorkspace ? 1f : 0f);
		mAppsCustomizeDrawer.animate().alpha(toWorkspace ? 0f : 1f).setDuration(250)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mAppsCustomizeDrawer.animate().setListener(null);
						endTransition(animated, toWorkspace);
					}
				});
	}

	private void endTransition(boolean animated, boolean toWorkspace) {
		if (toWorkspace) {
			mAppsCustomizeDrawer.setVisibility(View.INVISIBLE);
			mAppsCustomizeDrawer.setAlpha(1f);
		}
		mAppsCustomizeDrawer.onLauncherTransitionEnd(this, animated, toWorkspace);
	}

	@Override
	public void onBackPressed() {
		showWorkspace(true);
	}

	/** Home pressed while the home shows: closes the drawer and goes to the default screen. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			boolean animate = !mAllAppsVisible;
			showWorkspace(false);
			mWorkspace.moveToDefaultScreen(animate);
		}
	}

	public void dismissWorkspaceCling(View v) {
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the home settings again: the workspace's (effect, indicator, icons) and the
	 * indicator's position.
	 */
	public void applySettings() {
		mWorkspace.applySettings();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPageIndicator.getLayoutParams();
		boolean bottom = mPrefs.getInt(IndicatorSetFrag.INDICATOR_POSITION,
				IndicatorSetFrag.INDICATOR_POSITION_BOTTOM) == IndicatorSetFrag.INDICATOR_POSITION_BOTTOM;
		lp.gravity = bottom ? Gravity.BOTTOM : Gravity.TOP;
		lp.bottomMargin = bottom ? mHotseat.getLayoutParams().height : 0;
		mPageIndicator.setLayoutParams(lp);
	}

	/**
	 * The theme background, or none over the system wallpaper, blurred when the transparent
	 * effect is Blur.
	 */
	public void applyBackground() {
		if (mPrefs.getBoolean(SettingsOptionFrag.IS_THEME_BACKGROUND, true)) {
			mLauncherView.setBackgroundResource(R.drawable.background_1);
			return;
		}
		mLauncherView.setBackgroundColor(Color.TRANSPARENT);
		if (!"Blur".equals(mPrefs.getString(SettingsOptionFrag.TRASPARENT_EFFECT, "None"))) {
			return;
		}
		Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
		if (wallpaper instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) wallpaper).getBitmap();
			// Blurred at a quarter of the size, which looks the same once stretched and is
			// sixteen times cheaper.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4),
					Math.max(1, bitmap.getHeight() / 4), true);
			mLauncherView.setBackground(new BitmapDrawable(getResources(),
					NewEffects.applyGaussianBlur(bitmap, 8f)));
		}
	}

	@Override
	public void homeTransitionChangeListner() {
		mWorkspace.applySettings();
	}

	@Override
	public void homeIconChangeLister() {
		mWorkspace.applySettings();
	}

	@Override
	public void homeIndicatorHideListner() {
		mWorkspace.applySettings();
	}

	/** Label colour and font: the home icons and the drawer's pages again. */
	@Override
	public void labelColorListner() {
		mWorkspace.applySettings();
		mAppsCustomizeDrawer.mAppsCustomizePane.invalidateOnDataChange();
	}

	@Override
	public void labelFontListner() {
		labelColorListner();
	}

	/** Style and colour of both indicators. */
	@Override
	public void indicatorStyleListner() {
		mPageIndicator.updateStyle();
		mAppsCustomizeDrawer.myPageIndicator.updateStyle();
	}

	@Override
	public void indicatorColorListner() {
		indicatorStyleListner();
	}

	@Override
	public void indicatorPositionListner() {
		applySettings();
		mAppsCustomizeDrawer.setIndicatorPosition();
	}

	@Override
	public void transEffectChangedListner() {
		applyBackground();
	}

	@Override
	public void backgroundChangedListner() {
		applyBackground();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		addNotification(sbn);
		showNotificationCount(mLauncherView);
	}

	void addNotification(StatusBarNotification sbn) {
		HashSet<String> shown = sNotifications.get(sbn.getPackageName());
		if (shown == null) {
			shown = new HashSet<String>();
			sNotifications.put(sbn.getPackageName(), shown);
		}
		// An update of a notification comes with its id and tag again and counts once.
		shown.add(sbn.getId() + ":" + sbn.getTag());
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		HashSet<String> shown = sNotifications.get(sbn.getPackageName());
		if (shown != null) {
			shown.remove(sbn.getId() + ":" + sbn.getTag());
		}
		showNotificationCount(mLauncherView);
	}

	/** All the notifications shown now, as the service lists them. */
	@Override
	public void getNotificationList(StatusBarNotification[] activeNotifications) {
		sNotifications.clear();
		for (StatusBarNotification sbn : activeNotifications) {
			addNotification(sbn);
		}
		showNotificationCount(mLauncherView);
	}

	@Override
	public void onNotificationDisabled() {
		sNotifications.clear();
		showNotificationCount(mLauncherView);
	}

	/** Asks the service for the notifications it shows. */
	@Override
	public void onNotificationEnabled() {
		sendBroadcast(new Intent(NLService.NL_ACTION).setPackage(getPackageName()).putExtra(
				NLService.NL_COMMAND, NLService.NL_LIST));
	}

	/**
	 * Shows on each app icon under the view (home, hotseat, drawer) the number of notifications
	 * of its package; none hides the badge.
	 */
	void showNotificationCount(View view) {
		if (view instanceof PagedViewIcon && view.getTag() instanceof ApplicationInfo) {
			HashSet<String> shown = sNotifications.get(((ApplicationInfo) view.getTag())
					.componentName.getPackageName());
			((PagedViewIcon) view).showNotificaton(shown == null ? 0 : shown.size());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showNotificationCount(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
