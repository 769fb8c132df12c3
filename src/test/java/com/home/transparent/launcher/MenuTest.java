/*
 * Robolectric tests open the launcher's options menu, by a long press on an empty page or by the
 * Menu key, and check where each entry leads. start() builds the Launcher and lets a second of
 * posted work run. choose() sends a full Menu key press, taps one entry and returns the next
 * intent the application started. started() turns an intent into the class name of the activity
 * that resolves it. The second test follows the wallpaper entry into WallpaperChooser and taps its
 * first tile.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.home.transparent.launcher.hide.EditWorkspaceDialog;
import com.home.transparent.launcher.hide.LockPasswordFragmentActivity;
import com.home.transparent.launcher.hide.MenuOptionsDialog;
import com.home.transparent.launcher.settings.AppManagerActivity;
import com.home.transparent.launcher.settings.SettingsFragmentActivity;
import com.home.transparent.launcher.themes.ThemeStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * choose() reads started intents from this application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private Launcher start() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Runs main-looper tasks delayed by up to one second, so work the launcher posts during
		// setup is done before the test touches it.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return launcher;
	}

	/** Opens the menu with the Menu key, taps the entry and returns the activity it started. */
	private Intent choose(Launcher launcher, int entry) {
		// Both halves of the key press are sent; the menu must be showing afterward, whichever
		// event opens it.
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof MenuOptionsDialog && menu.isShowing());
		menu.findViewById(entry).performClick();
		// The menu must close itself on the tap. The looper is then idled so any start the entry
		// posts is recorded before it is read.
		assertFalse(menu.isShowing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(app).getNextStartedActivity();
	}

	private String started(Intent intent) {
		// resolveActivity returns null when nothing matches, so an unhandled intent fails here
		// with a NullPointerException.
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void longPressOnAnEmptyScreenOrMenuKeyOpensTheMenuAndEachEntryReachesItsScreen() {
		Launcher launcher = start();
		launcher.mWorkspace.getPageAt(0).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof MenuOptionsDialog && menu.isShowing());
		menu.dismiss();

		assertEquals(Settings.ACTION_SETTINGS, choose(launcher, R.id.settings_menu).getAction());
		assertEquals(SettingsFragmentActivity.class.getName(), started(choose(launcher, R.id.preference_menu)));
		assertEquals(AppManagerActivity.class.getName(), started(choose(launcher, R.id.app_manager_menu)));
		assertEquals(ThemeStoreActivity.class.getName(), started(choose(launcher, R.id.themes_menu)));
		// Share goes through a chooser whose EXTRA_INTENT is the real ACTION_SEND, and its text
		// must carry the app's own id.
		Intent share = choose(launcher, R.id.share_menu).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.home.transparent.launcher"));

		// Hide apps asks for the lock password and also leaves the app drawer open; Back closes
		// the drawer before the next entry is tried.
		assertEquals(LockPasswordFragmentActivity.class.getName(), started(choose(launcher, R.id.hide_apps_menu)));
		assertTrue(launcher.mAppsCustomizeDrawer.isShown());
		launcher.onBackPressed();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The add-screen entry opens the workspace editor and hides the hotseat while the editor
		// shows. Done must close the editor, bring the hotseat back and leave three pages.
		choose(launcher, R.id.add_screen_menu);
		Dialog editor = ShadowDialog.getLatestDialog();
		assertTrue(editor instanceof EditWorkspaceDialog && editor.isShowing());
		assertFalse(launcher.mHotseat.isShown());
		editor.findViewById(R.id.button_done).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(editor.isShowing());
		assertTrue(launcher.mHotseat.isShown());
		assertEquals(3, launcher.mWorkspace.getPageCount());
	}

	@Test
	public void wallpaperEntryOffersTheChooserWhoseTapSetsTheWallpaper() {
		WallpaperManager wallpaper = WallpaperManager.getInstance(app);
		int before = wallpaper.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
		Intent chooser = choose(start(), R.id.wallpaper_menu);
		// The wallpaper entry starts a chooser wrapping the pick intent, which must resolve to
		// WallpaperChooser.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(WallpaperChooser.class.getName(), started(pick));

		WallpaperChooser activity = Robolectric.buildActivity(WallpaperChooser.class, pick).setup().get();
		// The grid is the first child of the content view. Its item ids are drawable resource ids,
		// the first being background_1.
		GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.background_1, grid.getAdapter().getItemId(0));
		View first = grid.getChildAt(0);
		grid.performItemClick(first, 0, grid.getAdapter().getItemId(0));

		// The system wallpaper id must exceed the one read at the start, which shows the tap set a
		// wallpaper; the chooser must then finish.
		assertTrue(wallpaper.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
		assertTrue(activity.isFinishing());
	}
}
