/*
 * Covers the weather feature against a StubServer that runs around each test: city search, the
 * main screen with current conditions and a forecast pager, settings for unit, font and colour,
 * the home-screen widget, offline reuse of the last response and a city taken from the device
 * location. The city and unit live in default shared preferences, which setCity writes and the
 * code under test reads. Answers arrive through request threads and the main looper, so checks
 * poll with waitFor, which the theme and widget tests also use.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widgets.weather.CityFinderActivity;
import com.home.transparent.launcher.widgets.weather.Config;
import com.home.transparent.launcher.widgets.weather.CurrentLocation;
import com.home.transparent.launcher.widgets.weather.MegaWeather;
import com.home.transparent.launcher.widgets.weather.MegaWeatherWidgetProvider;
import com.home.transparent.launcher.widgets.weather.Weather;
import com.home.transparent.launcher.widgets.weather.WeatherMainActivity;
import com.home.transparent.launcher.widgets.weather.WeatherSettingsActivity;
import com.home.transparent.launcher.widgets.weather.YahooClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same default preferences the weather screens read, so writes here act as a user's
	 * earlier choices.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Server answers arrive on the main looper after their own threads have fetched. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each idle: each miss asserts the 10-second deadline has
		// not passed, drains the main looper to deliver finished responses, then sleeps 20 ms
		// before trying again.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The lowest temperature of each forecast page the pager holds, after its title strip. */
	private static List<String> pageTexts(ViewPager pager) {
		List<String> texts = new ArrayList<String>();
		// Starts at 1 because child 0 is the PagerTitleStrip, as the day check below relies on.
		for (int i = 1; i < pager.getChildCount(); i++) {
			texts.add(text(pager.getChildAt(i), R.id.tempMin_forcast));
		}
		return texts;
	}

	/**
	 * Stores both the location id and the unit in one commit, so the screen built next sees them
	 * together.
	 */
	private void setCity(String woeid, String unit) {
		prefs.edit().putString(MegaWeather.TEMP_WOEID, woeid).putString(MegaWeather.TEMP_UNIT, unit).commit();
	}

	@Test
	public void withNoCityTheMainScreenOffersTheSearch() {
		// With no stored city, setup opens a dialog whose OK button must start CityFinderActivity.
		WeatherMainActivity main = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Search Location", text(dialog.getWindow().getDecorView(), R.id.dialog_heading));
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals(CityFinderActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findingLonListsTheMatchingCitiesAndAPickIsStored() throws Exception {
		// MAX_CITY_RESULT is static and shared by every test in the process, so it is capped at 3
		// here and set back to 10 in finally, even when an assertion fails.
		Config.MAX_CITY_RESULT = 3;
		try {
			final CityFinderActivity finder = Robolectric.buildActivity(CityFinderActivity.class).setup().get();
			((EditText) finder.findViewById(R.id.cityEdit)).setText("lon");
			finder.findViewById(R.id.searchButton).performClick();
			final ListView list = (ListView) finder.findViewById(R.id.cityList);
			// The list fills only after the search response has been delivered on the main looper.
			waitFor(() -> list.getAdapter().getCount() > 0);
			assertEquals(3, list.getAdapter().getCount());
			assertEquals("London, England, United Kingdom", list.getAdapter().getItem(0));
			assertEquals("London, Ontario, Canada", list.getAdapter().getItem(1));
			assertEquals("Londonderry, Northern Ireland, United Kingdom", list.getAdapter().getItem(2));

			// Picking row 1, London in Ontario, stores that entry's id, city and country and
			// finishes the finder.
			shadowOf(list).performItemClick(1);
			assertEquals("4063", prefs.getString(MegaWeather.TEMP_WOEID, null));
			assertEquals("London", prefs.getString(MegaWeather.TEMP_CITY, null));
			assertEquals("Canada", prefs.getString(MegaWeather.TEMP_COUNTRY, null));
			assertTrue(finder.isFinishing());
		} finally {
			Config.MAX_CITY_RESULT = 10;
		}
	}

	@Test
	public void thePickedCityShowsItsWeatherAndForecastInTheUnitSet() throws Exception {
		setCity("44418", "c");
		ActivityController<WeatherMainActivity> controller = Robolectric.buildActivity(WeatherMainActivity.class).setup();
		final WeatherMainActivity main = controller.get();
		// An empty temperature field means no response has been drawn yet.
		waitFor(() -> text(main, R.id.temp).length() > 0);
		assertEquals("London, England, United Kingdom", text(main, R.id.location));
		assertEquals("Cloudy", text(main, R.id.descrWeather));
		assertEquals("9", text(main, R.id.temp));
		assertEquals("\u00B0C", text(main, R.id.tempUnit));
		assertEquals("81 %", text(main, R.id.humidity));
		assertEquals("16.0 km/h", text(main, R.id.windSpeed));
		assertEquals("1012.0 mb", text(main, R.id.pressure));
		assertEquals("7:58 am", text(main, R.id.sunrise));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(pageTexts(pager).contains("Min: 4\u00B0C"));
		// the strip names the page's day
		PagerTitleStrip days = (PagerTitleStrip) pager.getChildAt(0);
		// The strip's middle child shows the current page's title, which must equal the adapter's
		// title for page 0.
		assertEquals(pager.getAdapter().getPageTitle(0), ((TextView) days.getChildAt(1)).getText());

		// Fahrenheit chosen in the settings; back on the main screen it refreshes
		main.findViewById(R.id.options_view).performClick();
		// Pausing here is what makes the later resume act like a return to the screen, which
		// triggers the refresh.
		controller.pause();
		// The settings activity is built from the intent the main screen started, as the platform
		// would launch it.
		WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.tempUnitView).performClick();
		// Item 1 of the unit dialog is Fahrenheit, as the expected values below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		settings.findViewById(R.id.done_button).performClick();
		controller.resume();
		// The expected values match the Celsius ones converted: 9 × 9/5 + 32 = 48.2 gives 48, 16
		// km/h ÷ 1.609 = 9.94 mph, and a minimum of 4 gives 39.2, so 39.
		waitFor(() -> text(main, R.id.temp).equals("48"));
		assertEquals("\u00B0F", text(main, R.id.tempUnit));
		assertEquals("9.94 mph", text(main, R.id.windSpeed));
		assertTrue(pageTexts(pager).contains("Min: 39\u00B0F"));
		// a rotation recreates the pages from their saved state
		assertTrue(pageTexts((ViewPager) controller.recreate().get().findViewById(R.id.pager)).contains("Min: 39\u00B0F"));
	}

	@Test
	public void offlineTheLastResponseShowsAgain() throws Exception {
		setCity("615702", "c");
		final WeatherMainActivity online = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		waitFor(() -> text(online, R.id.temp).length() > 0);
		// With the server stopped and the active network reported disconnected, the new screen
		// below can only show data kept from the online run.
		server.stop();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

		WeatherMainActivity offline = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		// The assertions run straight after setup with no waitFor, so the kept values appear
		// without any request finishing.
		assertEquals("Paris, Ile-de-France, France", text(offline, R.id.location));
		assertEquals("7", text(offline, R.id.temp));
	}

	@Test
	public void aFailedRequestOrAnUnreadableBodyAnswersNull() throws Exception {
		server.stop();
		// The answer starts as a non-null Weather, so seeing null proves the callback ran with
		// null rather than never ran.
		final Weather[] answer = { new Weather() };
		YahooClient.getWeather("44418", "c", Volley.newRequestQueue(app), app, weather -> answer[0] = weather);
		waitFor(() -> answer[0] == null);
		// An HTML error page also parses to null.
		assertNull(YahooClient.parseResponse("<html>Service unavailable</html>"));
		// After a failed request nothing is stored as the last response.
		assertNull(prefs.getString(YahooClient.WEATHER_PREF, null));
	}

	@Test
	public void theWidgetShowsTheSameCityInTheChosenStyleAndRefreshesWhenTheNetworkChanges() throws Exception {
		setCity("2459115", "f");
		// Font item 1 and the swatch tagged Color.RED are chosen in the settings and saved by the
		// done button before any widget exists.
		WeatherSettingsActivity settings = Robolectric.buildActivity(WeatherSettingsActivity.class).setup().get();
		settings.findViewById(R.id.tempFontView).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.backup_file_List)).performItemClick(1);
		settings.findViewById(R.id.tempColorView).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
		settings.findViewById(R.id.done_button).performClick();

		MegaWidgetInfo info = new MegaWidgetInfo();
		info.componentName = new ComponentName(app, MegaWeatherWidgetProvider.class);
		MegaWidgetManager.getInstance().bindMegaWidgetId(info, app);
		shadowOf(getMainLooper()).idle();
		final View widget = info.megaWidgetView;
		// The widget shows the city stored by setCity, in the unit "f" stored with it.
		waitFor(() -> text(widget, R.id.locationWidget).equals("New York"));
		assertEquals("39", text(widget, R.id.tempWidget));
		assertEquals("\u00B0F", text(widget, R.id.tempUnitWidget));
		assertEquals("Partly Cloudy", text(widget, R.id.descrWeatherWidget));
		TextView location = (TextView) widget.findViewById(R.id.locationWidget);
		assertEquals(Color.RED, location.getCurrentTextColor());
		// Any typeface other than the default shows that the chosen font was applied.
		assertNotSame(Typeface.DEFAULT, location.getTypeface());
		// A tap on the widget is set to open the main weather screen.
		assertEquals(WeatherMainActivity.class.getName(), info.onClickCompName.getClassName());

		setCity("1118370", "c");
		// After the stored city changes, a connectivity broadcast alone must make the widget fetch
		// again and show the new city in Celsius.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> text(info.megaWidgetView, R.id.locationWidget).equals("Tokyo"));
		assertEquals("10", text(info.megaWidgetView, R.id.tempWidget));
	}

	@Test
	public void theCityNearTheDeviceIsUsedWhenNoneWasPicked() throws Exception {
		// The coarse location permission and a last known network fix let the location lookup run
		// without the user picking a city.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(41.40);
		here.setLongitude(2.10);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		// nothing found yet: the search is offered, while the lookup runs in the background
		final WeatherMainActivity main = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		// The search dialog still opens because no city is known when the screen starts.
		ShadowDialog.getLatestDialog().dismiss();
		// A separate CurrentLocation instance sees the id once the background lookup has stored
		// it, so the result does not stay inside the instance that found it.
		final CurrentLocation location = new CurrentLocation(app);
		waitFor(() -> location.getWoeid() != null);
		// The refresh button makes the screen use the found id, since nothing re-reads it by
		// itself.
		main.findViewById(R.id.refresh_view).performClick();
		waitFor(() -> text(main, R.id.temp).length() > 0);
		assertEquals("Barcelona, Catalonia, Spain", text(main, R.id.location));
		assertEquals("57", text(main, R.id.temp));
	}
}
