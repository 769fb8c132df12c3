/*
 * Binds each mega widget kind through the process-wide MegaWidgetManager and checks what its
 * provider draws. The tests check the clock's current time, and the font and colour from its
 * settings. They also check a redraw when each update service starts, one shared alarm per
 * provider that is cancelled only when the provider's last widget goes, and the custom widget's
 * drawer shortcut on the home screen. Some tests start a StubServer, because theme widgets load
 * their list from it.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.home.transparent.launcher.widget.CustomWidgetProvider;
import com.home.transparent.launcher.widget.CustomWidgetService;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widget.theme.MegaThemeWidgetProvider;
import com.home.transparent.launcher.widget.theme.MegaThemeWidgetService;
import com.home.transparent.launcher.widgets.clock.MegaClockService;
import com.home.transparent.launcher.widgets.clock.MegaClockSettingsActivity;
import com.home.transparent.launcher.widgets.clock.MegaClockWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Binds a widget of the provider as the drawer does and lets the provider draw it. */
	private MegaWidgetInfo bind(Class<?> provider) {
		MegaWidgetInfo info = new MegaWidgetInfo();
		info.componentName = new ComponentName(app, provider);
		MegaWidgetManager.getInstance().bindMegaWidgetId(info, app);
		// Draining the looper runs the provider's first update, so megaWidgetView is populated
		// when bind returns.
		shadowOf(getMainLooper()).idle();
		return info;
	}

	private static String now(String format) {
		// Formats the current time with the same patterns the clock is expected to use, so both
		// sides read the same minute.
		return DateFormat.format(format, Calendar.getInstance()).toString();
	}

	@Test
	public void clockWidgetShowsTheCurrentTime() {
		// The time, the " aa" marker with its leading space, and the date each come from their own
		// pattern.
		View clock = bind(MegaClockWidgetProvider.class).megaWidgetView;
		assertEquals(now("h:mm"), ((TextView) clock.findViewById(R.id.time_View)).getText().toString());
		assertEquals(now(" aa"), ((TextView) clock.findViewById(R.id.time_unit_View)).getText().toString());
		assertEquals(now("EEE, dd MMM, yy"), ((TextView) clock.findViewById(R.id.date_View)).getText().toString());
	}

	@Test
	public void clockRedrawsInTheFontAndColourChosenInItsSettings() {
		MegaWidgetInfo info = bind(MegaClockWidgetProvider.class);
		// a tap on the widget opens its pending component
		ActivityController<MegaClockSettingsActivity> settings = Robolectric.buildActivity(
				MegaClockSettingsActivity.class, new Intent().setComponent(info.onClickCompName)).setup();
		// Font item 1 and the swatch tagged Color.RED are picked, then the done button saves them.
		settings.get().findViewById(R.id.clockFontView).performClick();
		ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.backup_file_List);
		shadowOf(fonts).performItemClick(1);
		settings.get().findViewById(R.id.clockColorView).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
		settings.get().findViewById(R.id.done_button).performClick();
		// The widget is checked only after the settings screen has been driven through to destroy.
		settings.pause().stop().destroy();

		TextView time = (TextView) info.megaWidgetView.findViewById(R.id.time_View);
		assertEquals(Color.RED, time.getCurrentTextColor());
		// Any typeface other than the default shows the chosen font reached the widget.
		assertNotSame(Typeface.DEFAULT, time.getTypeface());
		assertEquals(now("h:mm"), time.getText().toString());
	}

	@Test
	public void eachServiceRedrawsItsWidgetsWhenStarted() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			TextView time = (TextView) bind(MegaClockWidgetProvider.class).megaWidgetView
					.findViewById(R.id.time_View);
			ImageView allApps = (ImageView) bind(CustomWidgetProvider.class).megaWidgetView
					.findViewById(R.id.widget_image_view);
			ViewFlipper themes = (ViewFlipper) bind(MegaThemeWidgetProvider.class).megaWidgetView
					.findViewById(R.id.widget_viewFlipper);
			// A second theme widget, which keeps its list when the first is emptied, checks that a
			// refresh does not add pages twice.
			ViewFlipper otherThemes = (ViewFlipper) bind(MegaThemeWidgetProvider.class).megaWidgetView
					.findViewById(R.id.widget_viewFlipper);
			// the theme list comes from the server
			WeatherTest.waitFor(() -> themes.getChildCount() > 0 && otherThemes.getChildCount() > 0);
			// The page count from the first load is the count that each refresh must reproduce.
			int rows = themes.getChildCount();
			// Clearing the time, the image and one flipper makes any later content a product of
			// the service starts.
			time.setText("");
			allApps.setImageDrawable(null);
			themes.removeAllViews();

			Robolectric.buildService(MegaClockService.class).create().startCommand(0, 0);
			Robolectric.buildService(CustomWidgetService.class).create().startCommand(0, 0);
			Robolectric.buildService(MegaThemeWidgetService.class).create().startCommand(0, 0);
			// The clock and custom widget redraw within startCommand, so they are checked with no
			// waiting.
			assertEquals(now("h:mm"), time.getText().toString());
			assertNotNull(allApps.getDrawable());
			// each themes widget shows the list once, the one that still held it too; the lists come
			// in AsyncTasks, which run one after another
			AtomicBoolean loaded = new AtomicBoolean();
			// A marker task queued behind the theme loads on SERIAL_EXECUTOR runs only after they
			// finish; the idle that follows delivers their results on the main looper.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
			WeatherTest.waitFor(loaded::get);
			shadowOf(getMainLooper()).idle();
			assertEquals(rows, themes.getChildCount());
			assertEquals(rows, otherThemes.getChildCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void removingTheLastWidgetOfAProviderCancelsItsAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Each iteration expects the alarm count to start at 0; the previous provider's final
		// check ensures that.
		for (Class<?> provider : new Class<?>[] { MegaClockWidgetProvider.class, MegaThemeWidgetProvider.class,
				CustomWidgetProvider.class }) {
			// the manager is process-wide: widgets that other tests left go first
			for (int id : MegaWidgetManager.getInstance().getAppWidgetIds(new ComponentName(app, provider))) {
				MegaWidgetInfo left = new MegaWidgetInfo();
				left.appWidgetId = id;
				left.componentName = new ComponentName(app, provider);
				MegaWidgetManager.getInstance().deleteMegaWidget(left, app);
			}
			// Two widgets of one provider share one alarm, so the count is 1 after both binds.
			MegaWidgetInfo first = bind(provider), last = bind(provider);
			assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
			MegaWidgetManager.getInstance().deleteMegaWidget(first, app);
			shadowOf(getMainLooper()).idle();
			// With one widget left, the alarm must survive.
			assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

			// a device hands each broadcast to a new receiver object
			for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
				// Swapping the provider's registered receiver for a new instance means that
				// cancelling cannot depend on fields set in the object that scheduled the alarm.
				if (receiver.broadcastReceiver.getClass() == provider) {
					app.unregisterReceiver(receiver.broadcastReceiver);
					app.registerReceiver((BroadcastReceiver) provider.getDeclaredConstructor().newInstance(),
							receiver.intentFilter);
				}
			}
			MegaWidgetManager.getInstance().deleteMegaWidget(last, app);
			shadowOf(getMainLooper()).idle();
			// Removing the last widget must cancel the provider's alarm.
			assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		}
	}

	@Test
	public void customWidgetShowsTheAllAppsIconAndItsTapOpensTheDrawer() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		MegaWidgetInfo custom = new MegaWidgetInfo();
		custom.componentName = new ComponentName(app, CustomWidgetProvider.class);
		custom.spanX = 1;
		custom.spanY = 1;
		// A one-by-one custom widget is added to the current home screen page.
		launcher.addItemToCurrentScreen(custom);
		// Idling one second of looper time runs the delayed work that binds and draws the widget.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup screen = (ViewGroup) launcher.mWorkspace.getPageAt(launcher.mWorkspace.getCurrentPage());
		// The widget just added is taken to be the page's last child.
		ViewGroup frame = (ViewGroup) screen.getChildAt(screen.getChildCount() - 1);
		assertNotNull(((ImageView) frame.findViewById(R.id.widget_image_view)).getDrawable());

		// Tapping the widget frame must open the all-apps drawer after the posted work runs.
		frame.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(launcher.mAppsCustomizeDrawer.isShown());
	}
}
