/*
 * Robolectric tests of the launcher's app drawer. openDrawer fills the shadow PackageManager,
 * loads the apps into the LauncherModel, builds the Launcher, opens the all-apps view and drains
 * the main looper, then keeps the apps pane for the tests. Settings are changed by writing the
 * launcher's shared preferences and then calling the matching callback on the static
 * AppDrawerSetFrag.appDrawerSettingsListner, so each preference is written before its callback
 * runs. Other tests click icons and header buttons and check pages, labels, started intents, the
 * recents strip and items stored on the home screen.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.home.transparent.launcher.hide.LockPasswordFragmentActivity;
import com.home.transparent.launcher.search.SearchActivity;
import com.home.transparent.launcher.settings.AppDrawerSetFrag;
import com.home.transparent.launcher.settings.AppDrawerSettingsActivity;
import com.home.transparent.launcher.settings.AppManagerActivity;
import com.home.transparent.launcher.settings.RamBoosterActivity;
import com.home.transparent.launcher.settings.SettingsFragmentActivity;
import com.home.transparent.launcher.themes.ThemeStoreActivity;
import com.home.transparent.launcher.settings.IconSetFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<Launcher> controller;
	private Launcher launcher;
	private AppsCustomizePagedView pane;

	/** Installs user apps "App 01".."App <count>". */
	private void installApps(int from, int to) {
		for (int i = from; i <= to; i++) {
			// %02d pads to two digits, so 5 gives com.example.app05 and App 05, and name order
			// matches number order.
			install(String.format("com.example.app%02d", i), String.format("App %02d", i), 0);
		}
	}

	private void install(String pkg, String label, int flags) {
		PackageManager pm = app.getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(cn, filter);
	}

	/** 20 user apps, the system app "Wallet" (last from A to Z), then the drawer open. */
	@Before
	public void openDrawer() {
		installApps(1, 20);
		install("com.android.wallet", "Wallet", android.content.pm.ApplicationInfo.FLAG_SYSTEM);
		((LauncherApplication) app).getLauncherModel().loadAllApps();
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
		launcher.showAllApps(false);
		// Drains posted main-thread work so the pane is built before it is read.
		shadowOf(getMainLooper()).idle();
		pane = launcher.mAppsCustomizeDrawer.mAppsCustomizePane;
	}

	private int appCount() {
		// The model's list of all apps, the basis of every page count below.
		return ((LauncherApplication) app).getLauncherModel().getmBgAllAppsList().data.size();
	}

	private PagedViewIcon icon(int page, int index) {
		return (PagedViewIcon) ((ViewGroup) pane.getPageAt(page)).getChildAt(index);
	}

	private PagedViewIcon iconOf(String title) {
		ViewGroup page = (ViewGroup) pane.getPageAt(pane.getCurrentPage());
		for (int i = 0; i < page.getChildCount(); i++) {
			// ApplicationInfo here is the launcher's own class in this package; the platform one
			// is written out in full in install.
			if (title.equals(((ApplicationInfo) page.getChildAt(i).getTag()).title)) {
				return (PagedViewIcon) page.getChildAt(i);
			}
		}
		// Null when the title is not on the current page, e.g. once it is hidden.
		return null;
	}

	private String label(PagedViewIcon icon) {
		return icon.bubleTextView.getText().toString();
	}

	private void putInt(String key, int value) {
		// The launcher's own preferences file, not the default one.
		app.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	@Test
	public void pagesFollowTheGridSize() {
		assertTrue(appCount() > 20);
		// 4 x 4 by default
		assertEquals((appCount() + 15) / 16, pane.getPageCount());
		assertEquals(16, ((ViewGroup) pane.getPageAt(0)).getChildCount());
		// Grid setting 2 is 5 x 5, checked below as pages of 25.
		putInt(AppDrawerSetFrag.SELECTED_GRID_SIZE, 2);
		AppDrawerSetFrag.appDrawerSettingsListner.drawerGridSizeChandedListner();
		assertEquals((appCount() + 24) / 25, pane.getPageCount());
		assertEquals(Math.min(25, appCount()), ((ViewGroup) pane.getPageAt(0)).getChildCount());
	}

	@Test
	public void sortingAndLabelSettingsChangeWhatShows() {
		assertEquals("App 01", label(icon(0, 0)));
		// With order 1, Wallet leads instead of App 01.
		putInt(AppDrawerSetFrag.APPS_SORTING_ORDER, 1);
		AppDrawerSetFrag.appDrawerSettingsListner.drawerGridOrderChandedListner();
		assertEquals("Wallet", label(icon(0, 0)));
		// label colour and font of the icon settings
		putInt(IconSetFrag.APP_LABEL_COLOR, Color.RED);
		putInt(IconSetFrag.APP_LABEL_FONT, 1);
		app.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE)
				.edit().putBoolean(AppDrawerSetFrag.SHOW_ICON_LABEL, false).commit();
		AppDrawerSetFrag.appDrawerSettingsListner.drawerIconChangeLister();
		// With labels off the text is empty, while the colour and font settings still apply.
		assertEquals("", label(icon(0, 0)));
		assertEquals(Color.RED, icon(0, 0).bubleTextView.getCurrentTextColor());
		// Font 1 names a font other than the default.
		assertNotEquals(Typeface.DEFAULT, icon(0, 0).bubleTextView.getTypeface());
	}

	@Test
	public void tapLaunchesTheAppAndShowsItInTheRecents() {
		iconOf("App 03").performClick();
		// The tap starts the app's launcher activity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.app03", started.getComponent().getPackageName());
		// the recents strip of the side drawer shows it
		launcher.findViewById(R.id.drawer_button).performClick();
		shadowOf(getMainLooper()).idle();
		HorizontalListView recents = (HorizontalListView) launcher.findViewById(R.id.horizontalListView1);
		// One tap gives one recent app.
		assertEquals(1, recents.getChildCount());
		assertEquals("App 03", ((TextView) recents.getChildAt(0).findViewById(R.id.recent_text)).getText());
		// and keeps it for the next start
		launcher.finish();
		// A new Launcher reads the recents kept by the first one.
		Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals("App 03", again.mAppsCustomizeDrawer.mAppsCustomizePane.mRecentAppsList.get(0).title);
	}

	@Test
	public void scrollArrowsMoveTheRecentsStrip() {
		// Five taps fill the recents strip with five apps, at indexes 0 to 4.
		for (int i = 0; i < 5; i++) {
			icon(0, i).performClick();
		}
		launcher.findViewById(R.id.drawer_button).performClick();
		shadowOf(getMainLooper()).idle();
		HorizontalListView recents = (HorizontalListView) launcher.findViewById(R.id.horizontalListView1);
		assertEquals(0, recents.getFirstVisiblePosition());
		// The strip is too narrow to show all five at once.
		assertTrue(recents.getLastVisiblePosition() < 4);
		launcher.findViewById(R.id.scroll_right).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(recents.getFirstVisiblePosition() > 0);
		// Scrolling right reaches the last app, index 4; scrolling left returns to the start.
		assertEquals(4, recents.getLastVisiblePosition());
		launcher.findViewById(R.id.scroll_left).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, recents.getFirstVisiblePosition());
	}

	@Test
	public void longPressPutsTheAppOnTheCurrentHomeScreen() {
		// A long press stores the app as the model's first workspace item on the current screen
		// and adds its view as that screen's last child.
		iconOf("App 05").performLongClick();
		ItemInfo stored = ((LauncherApplication) app).getLauncherModel().loadWorkspaceItems().get(0);
		assertEquals("App 05", stored.title);
		assertEquals(launcher.mWorkspace.getCurrentPage(), stored.screen);
		ViewGroup items = ((CellLayout) launcher.mWorkspace.getPageAt(stored.screen)).getShortcutsAndWidgets();
		assertEquals("App 05", ((ItemInfo) items.getChildAt(items.getChildCount() - 1).getTag()).title);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetChosenInTheWidgetsTabShowsOnTheHomeScreen() {
		launcher.findViewById(R.id.widgets_layout).performClick();
		ViewGroup page = (ViewGroup) pane.getPageAt(0);
		// The widgets tab fills page 0 with four entries.
		assertEquals(4, page.getChildCount());
		// the heading ends before the header's buttons
		shadowOf(getMainLooper()).idle();
		TextView heading = (TextView) launcher.findViewById(R.id.drawer_heading);
		assertEquals("WIDGETS", heading.getText().toString());
		assertTrue(heading.getRight() <= launcher.findViewById(R.id.uninstall_button).getLeft());
		// No ellipsis on the heading's first line means it fits.
		assertEquals(0, heading.getLayout().getEllipsisCount(0));
		TextView clock = (TextView) page.getChildAt(0);
		assertEquals("Clock", clock.getText().toString());
		// Index 1 of getCompoundDrawables is the top drawable, so the entry shows an image above
		// its name.
		assertNotNull(clock.getCompoundDrawables()[1]);
		clock.performClick();
		// Lets a second of posted and delayed work run so the widget is placed.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		ItemInfo stored = ((LauncherApplication) app).getLauncherModel().loadWorkspaceItems().get(0);
		// Stored as a widget of the launcher's own kind.
		assertEquals(LauncherModel.ITEM_TYPE_MEGA_WIDGET, stored.itemType);
		ViewGroup items = ((CellLayout) launcher.mWorkspace.getPageAt(stored.screen)).getShortcutsAndWidgets();
		FrameLayout frame = (FrameLayout) items.getChildAt(items.getChildCount() - 1);
		// the clock's own view, drawn by its provider
		assertNotNull(frame.getChildAt(0).findViewById(R.id.time_View));
		// and the apps tab comes back
		launcher.findViewById(R.id.apps_layout).performClick();
		assertTrue(((ViewGroup) pane.getPageAt(0)).getChildAt(0) instanceof PagedViewIcon);
	}

	@Test
	public void uninstallModeAsksToUninstallUserAppsOnly() {
		launcher.findViewById(R.id.uninstall_button).performClick();
		// Uninstall mode sets the flag and starts the icon animation.
		assertTrue(pane.isShowUnstallIcon());
		assertNotNull(iconOf("App 02").getAnimation());
		iconOf("App 02").performClick();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.app02", delete.getDataString());
		putInt(AppDrawerSetFrag.APPS_SORTING_ORDER, 1);
		AppDrawerSetFrag.appDrawerSettingsListner.drawerGridOrderChandedListner();
		iconOf("Wallet").performClick();
		// A system app starts no uninstall, so nothing is launched.
		assertNull(shadowOf(app).getNextStartedActivity());
		// off again: the icons stop shaking
		launcher.findViewById(R.id.uninstall_button).performClick();
		// Leaving the mode clears the animation.
		assertNull(iconOf("Wallet").getAnimation());
	}

	@Test
	public void hiddenAppLeavesTheDrawer() {
		ArrayList<ApplicationInfo> apps = ((LauncherApplication) app).getLauncherModel().getmBgAllAppsList().data;
		for (ApplicationInfo info : apps) {
			// Hiding App 01 through the model updates the drawer without a reload.
			if ("App 01".equals(info.title)) {
				((LauncherApplication) app).getLauncherModel().setAppHidden(info, true);
			}
		}
		// App 02 moves up to the first slot.
		assertEquals("App 02", label(icon(0, 0)));
		assertNull(iconOf("App 01"));
	}

	@Test
	public void drawerButtonsAndRowsOpenTheirScreens() {
		// Each row pairs a button or menu row with the activity it must start.
		Object[][] rows = { { R.id.search_button, SearchActivity.class },
				{ R.id.hide_view, LockPasswordFragmentActivity.class },
				{ R.id.settings_view, AppDrawerSettingsActivity.class },
				{ R.id.settings_layout, SettingsFragmentActivity.class },
				{ R.id.app_manager_layout, AppManagerActivity.class },
				{ R.id.ram_boost_layout, RamBoosterActivity.class },
				{ R.id.theme_store_layout, ThemeStoreActivity.class } };
		for (Object[] row : rows) {
			// The options button is pressed each time to show the row to click.
			launcher.findViewById(R.id.options_button).performClick();
			launcher.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			// back home, the drawer shows its header and apps again
			controller.pause().resume();
			assertEquals(View.VISIBLE, launcher.findViewById(R.id.tabcontent).getVisibility());
			assertEquals(View.VISIBLE, launcher.findViewById(R.id.drawerHeader).getVisibility());
		}
		launcher.findViewById(R.id.options_button).performClick();
		launcher.findViewById(R.id.rate_view).performClick();
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating opens a VIEW intent on this package's store page.
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());
	}

	@Test
	public void onlyTheCurrentPageAndItsNeighboursHoldIcons() {
		// a new install reaches the drawer through the model
		installApps(21, 32);
		((LauncherApplication) app).getLauncherModel().loadAllApps();
		// At least 33 apps at 16 per page make three pages.
		assertEquals(3, pane.getPageCount());
		// Page 2 is not next to page 0, so it holds no icons yet.
		assertEquals(0, ((ViewGroup) pane.getPageAt(2)).getChildCount());
		pane.setCurrentPage(2);
		// After moving to page 2, page 0 is emptied in turn.
		assertEquals(0, ((ViewGroup) pane.getPageAt(0)).getChildCount());
		// Pages 0 and 1 hold 32 icons, so page 2 has the rest.
		assertEquals(appCount() - 32, ((ViewGroup) pane.getPageAt(2)).getChildCount());
	}
}
