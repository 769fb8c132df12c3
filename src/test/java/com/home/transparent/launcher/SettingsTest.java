package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.home.transparent.launcher.settings.AppDrawerSettingsActivity;
import com.home.transparent.launcher.settings.IndicatorSetFrag;
import com.home.transparent.launcher.settings.SettingsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Each settings screen, clicked as a user does, changes the home open behind it, and it stays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The home, with an app on its first screen and in the drawer. */
	private Launcher home() {
		ComponentName cn = new ComponentName("com.example.chess", "com.example.chess.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
		LauncherModel model = ((LauncherApplication) app).getLauncherModel();
		model.loadAllApps();
		if (model.loadWorkspaceItems().isEmpty()) {
			ApplicationInfo info = new ApplicationInfo();
			info.intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
			info.screen = info.cellX = info.cellY = 0;
			model.addItemToDatabase(info);
		}
		return Robolectric.buildActivity(Launcher.class).setup().get();
	}

	private static PagedViewIcon homeIcon(Launcher l) {
		return (PagedViewIcon) ((CellLayout) l.mWorkspace.getPageAt(0)).getShortcutsAndWidgets().getChildAt(0);
	}

	private static PagedViewIcon drawerIcon(Launcher l) {
		return (PagedViewIcon) ((AppsCustomizePagedView.GridPage) l.mAppsCustomizeDrawer.mAppsCustomizePane.getPageAt(0)).getChildAt(0);
	}

	private static Activity open(Class<? extends Activity> screen, int row) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		if (row != 0) {
			click(activity, row);
		}
		return activity;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Taps a row of the list dialog that shows, or the colour picker's swatch of that colour. */
	private static void choose(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View swatch = dialog.getWindow().getDecorView().findViewWithTag(position);
		if (swatch != null) {
			swatch.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) dialog.findViewById(R.id.backup_file_List);
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		}
		shadowOf(getMainLooper()).idle();
	}

	private static Bitmap bitmap(View view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap();
	}

	@Test
	public void homeSettingsChangeTheOpenHome() {
		Launcher home = home();
		Bitmap icon = ((BitmapDrawable) homeIcon(home).bubleTextView.getCompoundDrawables()[1]).getBitmap();
		Activity settings = open(SettingsFragmentActivity.class, R.id.home_screen);
		click(settings, R.id.show_icon_labels);
		click(settings, R.id.show_icon_base);
		click(settings, R.id.indicator_visiblity);
		click(settings, R.id.translations);
		choose(1);
		for (Launcher l : new Launcher[] { home, home() }) {
			assertEquals("", homeIcon(l).bubleTextView.getText().toString());
			assertFalse(icon.sameAs(((BitmapDrawable) homeIcon(l).bubleTextView.getCompoundDrawables()[1]).getBitmap()));
			assertEquals(View.GONE, l.mPageIndicator.getVisibility());
			assertEquals("Tablet", l.mWorkspace.mTransitionEffect);
		}
	}

	@Test
	public void iconSettingsChangeHomeAndDrawerIcons() {
		Launcher home = home();
		Activity settings = open(SettingsFragmentActivity.class, R.id.icon_screen);
		assertEquals(Color.WHITE, ((ColorDrawable) settings.findViewById(R.id.app_label_colors_detail_view).getBackground()).getColor());
		click(settings, R.id.app_label_colors);
		choose(Color.RED);
		click(settings, R.id.app_label_font);
		choose(1);
		for (Launcher l : new Launcher[] { home, home() }) {
			for (PagedViewIcon icon : new PagedViewIcon[] { homeIcon(l), drawerIcon(l) }) {
				assertEquals(Color.RED, icon.bubleTextView.getCurrentTextColor());
				assertNotEquals(Typeface.DEFAULT, icon.bubleTextView.getTypeface());
			}
		}
	}

	@Test
	public void indicatorSettingsChangeBothIndicators() {
		Launcher home = home();
		Activity settings = open(SettingsFragmentActivity.class, R.id.indicator_screen);
		assertEquals(Color.WHITE, ((ColorDrawable) settings.findViewById(R.id.indicator_colors_detail_view).getBackground()).getColor());
		click(settings, R.id.indicator_style);
		choose(IndicatorSetFrag.INDICATOR_STYLE_CIRCLE);
		click(settings, R.id.indicator_position);
		choose(IndicatorSetFrag.INDICATOR_POSITION_TOP);
		click(settings, R.id.indicator_colors);
		choose(Color.RED);
		for (Launcher l : new Launcher[] { home, home() }) {
			for (MyPageIndicator indicator : new MyPageIndicator[] { l.mPageIndicator, l.mAppsCustomizeDrawer.myPageIndicator }) {
				assertEquals(IndicatorSetFrag.INDICATOR_STYLE_CIRCLE, indicator.mStyle);
				assertEquals(Color.RED, indicator.mPaint.getColor());
			}
			assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) l.mPageIndicator.getLayoutParams()).gravity);
			assertNotEquals(0, ((RelativeLayout.LayoutParams) l.mAppsCustomizeDrawer.myPageIndicator.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		}
	}

	@Test
	public void drawerSettingsFromTheOptionsListChangeTheDrawer() {
		Launcher home = home();
		home.mAppsCustomizeDrawer.findViewById(R.id.settings_view).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(AppDrawerSettingsActivity.class.getName(), started.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(AppDrawerSettingsActivity.class, started).setup().get();
		click(settings, R.id.grid_size);
		choose(2);
		for (Launcher l : new Launcher[] { home, home() }) {
			assertEquals(5, ((AppsCustomizePagedView.GridPage) l.mAppsCustomizeDrawer.mAppsCustomizePane.getPageAt(0)).mCountX);
		}
	}

	@Test
	public void mainRowsOpenTheirScreens() {
		Activity settings = open(SettingsFragmentActivity.class, 0);
		click(settings, R.id.set_as_default);
		assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		click(settings, R.id.enable_icon_notification);
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
		click(settings, R.id.set_background);
		assertEquals(WallpaperChooser.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void themeSwitchAndBlurShowABlurredWallpaperBehindTheHome() throws Exception {
		int[] halves = new int[400 * 400];
		for (int i = 0; i < halves.length; i++) {
			halves[i] = i % 400 < 200 ? Color.BLACK : Color.WHITE;
		}
		WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(halves, 400, 400, Bitmap.Config.ARGB_8888));
		Launcher home = home();
		assertTrue(home.mLauncherView.getBackground() instanceof BitmapDrawable);
		Activity settings = open(SettingsFragmentActivity.class, R.id.theme_background);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) home.mLauncherView.getBackground()).getColor());
		click(settings, R.id.trans_effect);
		choose(1);
		for (Launcher l : new Launcher[] { home, home() }) {
			Bitmap blurred = bitmap(l.mLauncherView);
			// Black in the plain wallpaper, grey once blurred.
			assertNotEquals(Color.BLACK, blurred.getPixel(blurred.getWidth() / 2 - 3, 50));
			assertEquals(Color.BLACK, blurred.getPixel(0, 50));
		}
	}
}
