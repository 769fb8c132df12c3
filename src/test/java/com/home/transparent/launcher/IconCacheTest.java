/*
 * Robolectric tests of the theme asset lists read by GetThemeResourses and of the icons IconCache
 * draws from them. Native graphics mode gives bitmaps real pixels, so the tests compare drawn
 * colours. The asset test checks the first entry of the themed-app list and of the widget list.
 * The icon test installs one themed and one plain launchable app, then asks IconCache for both
 * icons with and without the base.
 */
package com.home.transparent.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.home.transparent.launcher.widgets.clock.MegaClockWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The asset lists of themed icons and widgets, and the icons IconCache draws from them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheTest {
	LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

	@Test
	public void assetListsAreParsed() throws Exception {
		// The first themed entry maps the Settings component to the ic_settings drawable's
		// resource id.
		List<MyIconApp> themed = GetThemeResourses.parseDefaultAppList(app);
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
				themed.get(0).componentName);
		assertEquals(GetThemeResourses.getResourseId("ic_settings", app), themed.get(0).icondrawable);

		List<MegaWidgetInfo> widgets = GetThemeResourses.parseMegaWidgetList(app);
		// Four widgets are listed, the first being the four-column clock with a non-zero preview
		// id.
		assertEquals(4, widgets.size());
		assertEquals(new ComponentName(app, MegaClockWidgetProvider.class), widgets.get(0).componentName);
		assertEquals(4, widgets.get(0).spanX);
		assertNotEquals(0, widgets.get(0).preview);
	}

	@Test
	public void themedAppGetsItsIconOthersTheirIconOnABase() throws Exception {
		Intent themed = install("com.android.settings", "com.android.settings.Settings");
		Intent other = install("com.example.notes", "com.example.notes.Main");
		IconCache cache = new IconCache(app);

		Bitmap custom = cache.getIcon(themed, true);
		// A themed app gets the very same bitmap whichever flag is passed.
		assertSame(custom, cache.getIcon(themed, false));
		// Pixel (24, 24) of the decoded ic_settings drawable must match the icon's centre pixel.
		int settingsColor = BitmapFactory.decodeResource(app.getResources(),
				GetThemeResourses.getResourseId("ic_settings", app)).getPixel(24, 24);
		assertEquals(settingsColor, custom.getPixel(custom.getWidth() / 2, custom.getHeight() / 2));

		// The base fills the corner that the plain icon leaves as it is.
		Bitmap withBase = cache.getIcon(other, true);
		Bitmap plain = cache.getIcon(other, false);
		// Checked at x = 1, mid-height: the plain icon is fully transparent there, while the
		// base-backed one is not.
		assertEquals(0, plain.getPixel(1, plain.getHeight() / 2));
		assertNotEquals(0, withBase.getPixel(1, withBase.getHeight() / 2));
	}

	private Intent install(String pkg, String cls) throws Exception {
		// Registers with the LAUNCHER category and returns an explicit MAIN/LAUNCHER intent that
		// IconCache resolves.
		ComponentName cn = new ComponentName(pkg, cls);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
	}
}
