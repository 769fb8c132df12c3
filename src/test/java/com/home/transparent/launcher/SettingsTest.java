/*
 * Robolectric tests click through the settings screens with NotificationTest's click and started
 * helpers, then check each change on the open home and on a newly built one. Each test starts from
 * its own SettingsFragmentActivity, created as a field. In the loops, i 0 takes the existing
 * Launcher and i 1 a fresh home(), which shows the setting was stored and not just applied to live
 * views. Native graphics mode gives bitmaps real pixels, which the icon comparison and the blur
 * check read, and the ShadowWallpaper shadow is installed.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static com.home.transparent.launcher.NotificationTest.*;
import static com.home.transparent.launcher.settings.IndicatorSetFrag.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import com.home.transparent.launcher.settings.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** Each settings screen, clicked, changes the open home (i 0) at once, and a new one (i 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaper.class)
public class SettingsTest {
	private Activity s = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();

	private static Bitmap bitmap(Drawable d) {
		// Throws ClassCastException unless the drawable is a BitmapDrawable.
		return ((BitmapDrawable) d).getBitmap();
	}

	@Test
	public void homeSettings() {
		Launcher home = home();
		TextView label = homeIcon(home).bubleTextView;
		// The label starts non-empty, and the icon bitmap is kept to compare after the change.
		assertNotEquals("", label.getText().toString());
		Bitmap icon = bitmap(label.getCompoundDrawables()[1]);
		// Only the last dialog gets item 1: the home-screen row and the three toggles are clicked
		// first, then transitions picks entry 1. Labels must then be empty, the icon changed, the
		// page indicator gone and the effect "Tablet".
		click(s, 1, R.id.home_screen, R.id.show_icon_labels, R.id.show_icon_base, R.id.indicator_visiblity, R.id.translations);
		for (int i = 0; i < 2; i++) {
			Launcher l = i == 0 ? home : home();
			label = homeIcon(l).bubleTextView;
			assertEquals("", label.getText().toString());
			assertFalse(icon.sameAs(bitmap(label.getCompoundDrawables()[1])));
			assertEquals(View.GONE, l.mPageIndicator.getVisibility());
			assertEquals("Tablet", l.mWorkspace.mTransitionEffect);
		}
	}

	@Test
	public void iconAndIndicatorSettings() {
		Launcher home = home();
		click(s, 0, R.id.icon_screen);
		// The label colour starts white.
		assertEquals(Color.WHITE, ((ColorDrawable) s.findViewById(R.id.app_label_colors_detail_view).getBackground()).getColor());
		// Color.RED serves as the swatch tag that click looks for.
		click(s, Color.RED, R.id.app_label_colors);
		// Font entry 1 is not the default, so the typeface must differ from Typeface.DEFAULT.
		click(s, 1, R.id.app_label_font);
		// Back leaves the icon screen so the indicator rows can be found.
		s.onBackPressed();
		shadowOf(getMainLooper()).idle();
		click(s, 0, R.id.indicator_screen);
		assertEquals(Color.WHITE, ((ColorDrawable) s.findViewById(R.id.indicator_colors_detail_view).getBackground()).getColor());
		click(s, Color.RED, R.id.indicator_colors);
		// Each constant picks the matching entry of its dialog, by tag or else by list position.
		click(s, INDICATOR_STYLE_CIRCLE, R.id.indicator_style);
		click(s, INDICATOR_POSITION_TOP, R.id.indicator_position);
		for (int i = 0; i < 2; i++) {
			Launcher l = i == 0 ? home : home();
			MyPageIndicator drawer = l.mAppsCustomizeDrawer.myPageIndicator;
			for (PagedViewIcon icon : new PagedViewIcon[] { homeIcon(l), drawerIcon(l) }) {
				assertEquals(Color.RED, icon.bubleTextView.getCurrentTextColor());
				assertNotEquals(Typeface.DEFAULT, icon.bubleTextView.getTypeface());
			}
			for (MyPageIndicator indicator : new MyPageIndicator[] { l.mPageIndicator, drawer }) {
				assertEquals(INDICATOR_STYLE_CIRCLE, indicator.mStyle);
				assertEquals(Color.RED, indicator.mPaint.getColor());
			}
			// Top position sets TOP gravity on the home indicator and an align-parent-top rule on
			// the drawer's.
			assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) l.mPageIndicator.getLayoutParams()).gravity);
			assertNotEquals(0, ((RelativeLayout.LayoutParams) drawer.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		}
	}

	@Test
	public void drawerSettingsFromTheDrawersOptions() {
		Launcher home = home();
		home.mAppsCustomizeDrawer.findViewById(R.id.settings_view).performClick();
		// The drawer's own settings button starts AppDrawerSettingsActivity. The test builds it
		// from that intent and uses it in place of s.
		s = Robolectric.buildActivity(AppDrawerSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		click(s, 2, R.id.grid_size);
		for (int i = 0; i < 2; i++) {
			Launcher l = i == 0 ? home : home();
			// Grid-size entry 2 must give drawer pages five columns.
			assertEquals(5, ((AppsCustomizePagedView.GridPage) drawerIcon(l).getParent()).mCountX);
		}
	}

	@Test
	public void mainSettingsAndABlurredWallpaperBehindTheHome() throws Exception {
		// A 2 by 1 image is black on the left and white on the right. Scaled to 400 by 400 without
		// filtering, columns 0 to 199 are black and the rest white.
		Bitmap halves = Bitmap.createBitmap(new int[] { Color.BLACK, Color.WHITE }, 2, 1, Bitmap.Config.ARGB_8888);
		WallpaperManager.getInstance(s).setBitmap(Bitmap.createScaledBitmap(halves, 400, 400, false));
		Launcher home = home();
		click(s, 0, R.id.theme_background);
		// The background setting makes the home's background transparent, and trans_effect entry 1
		// then puts a blurred wallpaper behind it.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) home.mLauncherView.getBackground()).getColor());
		click(s, 1, R.id.trans_effect);
		for (int i = 0; i < 2; i++) {
			Launcher l = i == 0 ? home : home();
			Bitmap blurred = bitmap(l.mLauncherView.getBackground());
			// Black in the plain wallpaper, grey once blurred.
			assertNotEquals(Color.BLACK, blurred.getPixel(47, 50));
			// Column 0 stays black after blurring.
			assertEquals(Color.BLACK, blurred.getPixel(0, 50));
		}
		WallpaperManager.getInstance(s).setBitmap(halves);
		// After the wallpaper is set to the 2 by 1 image, the resumed home's background is 1 pixel
		// high, so onResume reads the wallpaper again.
		home.onResume();
		assertEquals(1, bitmap(home.mLauncherView.getBackground()).getHeight());
		// With no other preferred home, set_as_default starts a HOME intent, and set_background
		// opens WallpaperChooser.
		assertTrue(started(s, R.id.set_as_default).hasCategory(Intent.CATEGORY_HOME));
		assertEquals(WallpaperChooser.class.getName(), started(s, R.id.set_background).getComponent().getClassName());
	}

	@Test
	public void setAsDefaultOpensTheHomeSettingsWhileAnotherLauncherIsDefault() {
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Another home is made preferred, and a HomeSettings activity is registered so that
		// ACTION_HOME_SETTINGS resolves.
		s.getPackageManager().addPreferredActivity(home, 0, null, new ComponentName("com.other.home", "com.other.home.Home"));
		ComponentName homeSettings = new ComponentName("com.android.settings", "com.android.settings.HomeSettings");
		IntentFilter action = new IntentFilter(Settings.ACTION_HOME_SETTINGS);
		action.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(s.getPackageManager()).addActivityIfNotPresent(homeSettings);
		shadowOf(s.getPackageManager()).addIntentFilterForActivity(homeSettings, action);
		assertEquals(Settings.ACTION_HOME_SETTINGS, started(s, R.id.set_as_default).getAction());
	}

	@Test
	public void fontListRowZeroShowsTheDefaultTypefaceAgain() {
		FontFileAdapter fonts = new FontFileAdapter(s, 0);
		// Row 1's view is built first and then reused as convertView for row 0, which must restore
		// the default typeface.
		View row = fonts.getView(1, null, new FrameLayout(s));
		assertEquals(Typeface.DEFAULT, ((TextView) fonts.getView(0, row, null).findViewById(R.id.file_name_view)).getTypeface());
	}
}
