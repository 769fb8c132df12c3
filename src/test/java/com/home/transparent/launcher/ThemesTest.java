/*
 * Exercises three theme surfaces against a StubServer that is started before and stopped after
 * each test: the store grid, the theme widget bound through MegaWidgetManager, and the theme strip
 * in the launcher's app drawer. Lists and previews arrive asynchronously, so every check first
 * polls with WeatherTest.waitFor, which idles the main looper between tries. The tests fix the
 * package order the server yields and the aspect-ratio sizing of previews. They also fix the store
 * page that a tap opens, the disliked package kept in shared preferences and the retry state shown
 * when the server is down.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.home.transparent.launcher.themes.ThemeDetails;
import com.home.transparent.launcher.themes.ThemeStoreActivity;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widget.theme.MegaThemeWidget;
import com.home.transparent.launcher.widget.theme.MegaThemeWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Collects the tag of each flipper child in child order; the assertions treat each tag as the
	 * package name of the theme on that page.
	 */
	private static ArrayList<String> packages(ViewFlipper flipper) {
		ArrayList<String> packages = new ArrayList<String>();
		for (int i = 0; i < flipper.getChildCount(); i++) {
			packages.add((String) flipper.getChildAt(i).getTag());
		}
		return packages;
	}

	/**
	 * Binds a fresh widget for the theme provider and drains the main looper, so the provider's
	 * first update has produced megaWidgetView; callers still wait for the theme list itself.
	 */
	private View bindThemeWidget() {
		MegaWidgetInfo info = new MegaWidgetInfo();
		info.componentName = new ComponentName(app, MegaThemeWidgetProvider.class);
		MegaWidgetManager.getInstance().bindMegaWidgetId(info, app);
		shadowOf(getMainLooper()).idle();
		return info.megaWidgetView;
	}

	@Test
	public void themeStoreShowsUninstalledThemesAndATapOpensTheStorePage() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.home.theme.forest";
		// Installing forest makes the store leave it out: it is absent from the expected grid list
		// below, while the widget test, with nothing installed, shows it.
		shadowOf(app.getPackageManager()).installPackage(installed);

		ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class).setup().get();
		final GridView grid = (GridView) store.findViewById(R.id.theme_grid);
		// Waiting for a child view, and not just for adapter items, ensures the grid has laid out,
		// so getChildAt(0) below returns a view.
		WeatherTest.waitFor(() -> grid.getChildCount() > 0);
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			shown.add(((ThemeDetails) grid.getItemAtPosition(i)).getPackageName());
		}
		assertEquals("[com.home.theme.ocean, com.home.theme.sunset, com.home.theme.berry, com.home.theme.graphite]",
				shown.toString());
		final ImageView preview = (ImageView) grid.getChildAt(0).findViewById(R.id.item);
		WeatherTest.waitFor(() -> preview.getDrawable() != null);
		// Ocean is 480x800: the preview's height follows its width
		assertEquals(800f / 480, (float) preview.getMeasuredHeight() / preview.getMeasuredWidth(), 0.02f);

		// Position 2 in the asserted order is berry, so the started intent must open berry's store
		// page.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent page = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.home.theme.berry",
				page.getDataString());
	}

	@Test
	public void themeWidgetShowsPreviewsAndDislikeRemovesAThemeForGood() throws Exception {
		View widget = bindThemeWidget();
		final ViewFlipper flipper = (ViewFlipper) widget.findViewById(R.id.widget_viewFlipper);
		// Five pages: with nothing installed in this test, all themes from the server appear,
		// forest included.
		WeatherTest.waitFor(() -> flipper.getChildCount() == 5);
		final View reload = widget.findViewById(R.id.reload_layout);
		final ImageView preview = (ImageView) flipper.getCurrentView().findViewById(R.id.item);
		WeatherTest.waitFor(() -> preview.getDrawable() != null);
		// Once a preview has loaded, the reload layout must be hidden.
		assertEquals(View.GONE, reload.getVisibility());

		// The shown page's tag is the package that the dislike tap is expected to remove.
		String disliked = (String) flipper.getCurrentView().getTag();
		widget.findViewById(R.id.widget_dislike_view).performClick();
		assertEquals(4, flipper.getChildCount());
		assertFalse(packages(flipper).contains(disliked));
		// The removed package is written under DISLIKE_PACKAGE, and the rebind below must honour
		// it without any click.
		assertEquals(disliked, app.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE).getString(MegaThemeWidget.DISLIKE_PACKAGE, ""));

		// The second bind builds a new widget view, so four pages there prove that the dislike
		// outlives the view that recorded it.
		final ViewFlipper again = (ViewFlipper) bindThemeWidget().findViewById(R.id.widget_viewFlipper);
		WeatherTest.waitFor(() -> again.getChildCount() == 4);
		assertFalse(packages(again).contains(disliked));
	}

	@Test
	public void drawerStripShowsPreviewsLeavesOutDislikedThemesAndATapOpensTheStorePage() throws Exception {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Opening the drawer and idling lets its views exist before the reload button is tapped.
		launcher.showAllApps(false);
		shadowOf(getMainLooper()).idle();
		// loaded before the drawer opens: Robolectric's ViewFlipper.showNext fails when empty
		launcher.findViewById(R.id.reload_button).performClick();
		final ViewFlipper flipper = (ViewFlipper) launcher.findViewById(R.id.viewFlipper);
		WeatherTest.waitFor(() -> flipper.getChildCount() == 5);
		final ImageView preview = (ImageView) flipper.getCurrentView().findViewById(R.id.item);
		WeatherTest.waitFor(() -> preview.getDrawable() != null);
		assertEquals(View.GONE, launcher.findViewById(R.id.reload_layout).getVisibility());

		// The dislike is written straight into preferences; the drawer button tap rebuilds the
		// strip, which then holds four packages in the asserted order, without ocean.
		app.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE)
				.edit().putString(MegaThemeWidget.DISLIKE_PACKAGE, "com.home.theme.ocean").commit();
		launcher.findViewById(R.id.drawer_button).performClick();
		assertEquals("[com.home.theme.forest, com.home.theme.sunset, com.home.theme.berry, com.home.theme.graphite]",
				packages(flipper).toString());
		// theme_next moves to another page, so the tap lands on a page other than the first and
		// the intent must name that page's tag.
		launcher.findViewById(R.id.theme_next).performClick();
		flipper.getCurrentView().performClick();
		assertEquals("https://play.google.com/store/apps/details?id=" + flipper.getCurrentView().getTag(),
				shadowOf(launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void themeWidgetShowsRetryWhenTheServerIsDown() throws Exception {
		// With the server already stopped, the widget's request fails; it then shows the retry
		// text and a visible reload button instead of previews.
		server.stop();
		View widget = bindThemeWidget();
		final TextView reloadText = (TextView) widget.findViewById(R.id.reload_text_view);
		WeatherTest.waitFor(() -> "Retry later".equals(reloadText.getText().toString()));
		assertEquals(View.VISIBLE, widget.findViewById(R.id.reload_button).getVisibility());
	}
}
