/*
 * Robolectric tests of the home-screen Launcher activity. They cover the default screen and the
 * Home intent, the hotseat, swiping with the page indicator, opening and closing the drawer, and
 * stored shortcuts and clock widgets placed at their cells. They also check clicks on home items,
 * adding an item to the current screen, moving screens, and the background choice. Each test
 * writes preferences under the launcher's shared-preferences key and stores items through
 * LauncherModel.addItemToDatabase before the activity is built, so the launcher reads them when it
 * starts. start() builds the activity and runs the main looper for one second so posted loading
 * and layout work finishes. Starting a new Launcher later checks what was saved.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.home.transparent.launcher.settings.HomeScreenSetFrag;
import com.home.transparent.launcher.settings.SettingsOptionFrag;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widgets.clock.MegaClockSettingsActivity;
import com.home.transparent.launcher.widgets.clock.MegaClockWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * JUnit makes a new instance for each test, so these are read anew per test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final LauncherModel model = ((LauncherApplication) app).getLauncherModel();
	private final SharedPreferences prefs = app.getSharedPreferences(
			LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);

	/**
	 * Registers the activity with the given action and the DEFAULT category, not LAUNCHER, so it
	 * matches intents by that action, e.g. ACTION_DIAL for the hotseat phone.
	 */
	private ComponentName installApp(String pkg, String action) {
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
		return cn;
	}

	private Launcher start() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Runs tasks posted with delays of up to one second, so the launcher's load and layout are
		// done before the asserts.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return launcher;
	}

	private static CellLayout screen(Launcher launcher, int index) {
		return (CellLayout) launcher.mWorkspace.getPageAt(index);
	}

	private static CellLayout.LayoutParams cellOf(View view) {
		return (CellLayout.LayoutParams) view.getLayoutParams();
	}

	/**
	 * The title is always "Phone"; screen and cell decide where the workspace must place it after
	 * start().
	 */
	private ApplicationInfo storeShortcut(ComponentName cn, int screen, int cellX, int cellY) {
		ApplicationInfo info = new ApplicationInfo();
		info.intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
		info.componentName = cn;
		info.title = "Phone";
		info.screen = screen;
		info.cellX = cellX;
		info.cellY = cellY;
		model.addItemToDatabase(info);
		return info;
	}

	/** Robolectric hands an explicit broadcast to every receiver of its action: keep the clock's. */
	private MegaWidgetInfo storeClockWidget(int screen, int cellY) {
		// Spans four columns from column 0 on the given row, which blocks that whole row for the
		// first-free-cell test.
		MegaWidgetInfo widget = new MegaWidgetInfo();
		widget.componentName = new ComponentName(app, MegaClockWidgetProvider.class);
		widget.itemType = LauncherModel.ITEM_TYPE_MEGA_WIDGET;
		widget.screen = screen;
		widget.cellX = 0;
		widget.cellY = cellY;
		widget.spanX = 4;
		model.addItemToDatabase(widget);
		return widget;
	}

	@Test
	public void opensOnTheDefaultScreenAndHomeReturnsThere() {
		// A stored 2 gives page index 1 below, so this value counts from 1.
		prefs.edit().putInt(Workspace.WORKSPACE_DEFAULT_SCREEN, 2).commit();
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = controller.get();
		assertEquals(3, launcher.mWorkspace.getPageCount());
		assertEquals(1, launcher.mWorkspace.getCurrentPage());
		assertEquals(1, launcher.mPageIndicator.mCurrentPage);

		// Leave the default page and open the drawer, so the Home intent has both to undo.
		launcher.mWorkspace.snapToPage(0);
		launcher.showAllApps(false);
		// Delivers the intent as onNewIntent to the running activity, as pressing Home does.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		assertEquals(1, launcher.mWorkspace.getCurrentPage());
		assertFalse(launcher.mAppsCustomizeDrawer.isShown());
	}

	@Test
	public void tappingAHotseatAppStartsIt() {
		ComponentName dialer = installApp("com.example.dialer", Intent.ACTION_DIAL);
		Launcher launcher = start();
		ViewGroup hotseat = (ViewGroup) launcher.mHotseat;
		// With a dialer installed the hotseat holds two children: the all-apps button at 0 and the
		// phone icon at 1.
		assertEquals(2, hotseat.getChildCount());
		View phone = hotseat.getChildAt(1);
		assertTrue(phone instanceof PagedViewIcon);

		phone.performClick();
		assertEquals(dialer, shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void swipingMovesToTheNextScreenAndTheIndicatorFollows() {
		// Set before start so the "Tablet" effect rotates pages while they are dragged.
		prefs.edit().putString(HomeScreenSetFrag.TRANSITITON_EFFECT, "Tablet").commit();
		Launcher launcher = start();
		Workspace workspace = launcher.mWorkspace;
		int width = workspace.getWidth();
		assertTrue(width > 0);
		long down = SystemClock.uptimeMillis();
		float y = workspace.getHeight() / 2f;
		// Down at 90% of the width, then eight moves of 10% each, 20 ms apart, end at 10%: a
		// leftward swipe of 80% of the width.
		workspace.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			workspace.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20,
					MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.1f), y, 0));
		}
		// Checked mid-drag, while the effect has page 1 turned by more than 5 degrees.
		assertTrue(Math.abs(workspace.getPageAt(1).getRotationY()) > 5);
		workspace.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
		// Lets the snap settle, then draws the whole window once so the drawing code runs as in a
		// real frame before the checks.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = launcher.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888)));

		assertEquals(1, workspace.getCurrentPage());
		// One page width of scroll puts page 1 fully in view.
		assertEquals(width, workspace.getScrollX());
		// The rotation is reset once the page has settled.
		assertEquals(0f, workspace.getPageAt(1).getRotationY(), 0.01f);
		assertEquals(1, launcher.mPageIndicator.mCurrentPage);
		assertEquals(3, launcher.mPageIndicator.mPageCount);
	}

	@Test
	public void allAppsButtonOpensTheDrawerAndBackClosesIt() {
		Launcher launcher = start();
		ViewGroup hotseat = (ViewGroup) launcher.mHotseat;
		// Child 0 of the hotseat is the all-apps button.
		hotseat.getChildAt(0).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launcher.mAppsCustomizeDrawer.isShown());
		assertFalse(launcher.mWorkspace.isShown());

		launcher.onBackPressed();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(launcher.mAppsCustomizeDrawer.isShown());
		assertTrue(launcher.mWorkspace.isShown());
		assertTrue(launcher.mHotseat.isShown());
	}

	@Test
	public void storedShortcutAndWidgetShowAtTheirCellsUntilALongPressRemovesThem() {
		ComponentName dialer = installApp("com.example.dialer", Intent.ACTION_MAIN);
		storeShortcut(dialer, 1, 2, 3);
		storeClockWidget(1, 0);
		Launcher launcher = start();
		CellLayout screen = screen(launcher, 1);
		// Screen 1 holds the shortcut at cell (2, 3) and the four-wide clock widget at row 0, in
		// the order they were stored.
		assertEquals(2, screen.getShortcutsAndWidgets().getChildCount());
		View shortcut = screen.getChildAt(0);
		assertEquals(2, cellOf(shortcut).cellX);
		assertEquals(3, cellOf(shortcut).cellY);
		assertEquals("Phone", ((TextView) shortcut.findViewById(R.id.bubble_text_view)).getText().toString());
		ViewGroup widget = (ViewGroup) screen.getChildAt(1);
		assertEquals(4, cellOf(widget).spanX);
		// The widget's first child holds the clock's time view.
		assertNotNull(widget.getChildAt(0).findViewById(R.id.time_View));

		launcher.finish();
		// A fresh launcher reads the same database, so both items come back.
		launcher = start();
		screen = screen(launcher, 1);
		assertEquals(2, screen.getChildCount());
		// Each long press removes the current first child, so two presses clear the screen and
		// delete both rows, as the empty reload shows.
		screen.getChildAt(0).performLongClick();
		screen.getChildAt(0).performLongClick();
		assertEquals(0, screen.getChildCount());
		assertEquals(0, model.loadWorkspaceItems().size());

		// A third start confirms the removal was stored.
		assertEquals(0, screen(start(), 1).getChildCount());
	}

	@Test
	public void tappingAHomeItemOpensItsTarget() {
		ComponentName dialer = installApp("com.example.dialer", Intent.ACTION_MAIN);
		storeShortcut(dialer, 0, 0, 3);
		storeClockWidget(0, 0);
		storeClockWidget(0, 1);
		Launcher launcher = start();
		CellLayout screen = screen(launcher, 0);

		// Child 0 is the shortcut, child 1 the first clock widget and child 2 the second.
		screen.getChildAt(0).performClick();
		assertEquals(dialer, shadowOf(launcher).getNextStartedActivity().getComponent());
		screen.getChildAt(1).performClick();
		assertEquals(new ComponentName(app, MegaClockSettingsActivity.class),
				shadowOf(launcher).getNextStartedActivity().getComponent());

		MegaWidgetInfo other = (MegaWidgetInfo) screen.getChildAt(2).getTag();
		// With no click target set, a pending package name makes the click open a Play Store
		// details link for it.
		other.onClickCompName = null;
		MegaWidgetManager.getInstance().setPendingPackageName(other.appWidgetId, "com.example.theme");
		screen.getChildAt(2).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.theme",
				shadowOf(launcher).getNextStartedActivity().getDataString());
		// With no package name as well, the click opens the app drawer instead.
		other.packageName = null;
		screen.getChildAt(2).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launcher.mAppsCustomizeDrawer.isShown());
	}

	@Test
	public void addingToTheCurrentScreenTakesTheFirstFreeCellAndIsKept() {
		ComponentName dialer = installApp("com.example.dialer", Intent.ACTION_MAIN);
		storeClockWidget(0, 0);
		Launcher launcher = start();
		// This local hides the app field for the rest of the method.
		ApplicationInfo app = new ApplicationInfo();
		app.intent = new Intent(Intent.ACTION_MAIN).setComponent(dialer);
		app.componentName = dialer;
		app.title = "Phone";
		// Row 0 is filled by the four-wide widget, so the first free cell is (0, 1); a new
		// launcher shows it there, so it was saved.
		assertTrue(launcher.addItemToCurrentScreen(app));

		CellLayout screen = screen(start(), 0);
		assertEquals(2, screen.getChildCount());
		assertEquals(0, cellOf(screen.getChildAt(1)).cellX);
		assertEquals(1, cellOf(screen.getChildAt(1)).cellY);
	}

	@Test
	public void movedScreensKeepTheirItemsAndCountAfterARestart() {
		ComponentName dialer = installApp("com.example.dialer", Intent.ACTION_MAIN);
		storeShortcut(dialer, 0, 1, 1);
		Launcher launcher = start();
		Workspace workspace = launcher.mWorkspace;
		CellLayout first = screen(launcher, 0);
		// Removes screen 0 and then the new screen 0, re-adds the first at the end, and stores its
		// new index; three screens become two.
		workspace.removeView(first);
		workspace.removeView(workspace.getPageAt(0));
		workspace.addView(first);
		workspace.updateScreenLocationInDatabase(first);

		launcher = start();
		// The count of two and the shortcut now on screen 1 both survive the restart.
		assertEquals(2, launcher.mWorkspace.getPageCount());
		assertEquals(0, screen(launcher, 0).getChildCount());
		assertEquals(1, screen(launcher, 1).getChildCount());
	}

	@Test
	public void backgroundIsTheThemeOnesUnlessSwitchedToTransparent() {
		// By default the launcher view's background is a bitmap; turning the theme-background
		// option off gives a transparent ColorDrawable.
		assertTrue(start().mLauncherView.getBackground() instanceof BitmapDrawable);
		prefs.edit().putBoolean(SettingsOptionFrag.IS_THEME_BACKGROUND, false).commit();
		ColorDrawable background = (ColorDrawable) start().mLauncherView.getBackground();
		assertEquals(Color.TRANSPARENT, background.getColor());
	}
}
