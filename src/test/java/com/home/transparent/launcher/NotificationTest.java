/*
 * Robolectric tests check that notifications NLService receives show as a count badge on the
 * posting app's icons, both on the home screen and in the drawer. home() installs one launchable
 * test app and loads the launcher model. If page 0 has no first child yet, it long-presses the
 * drawer icon to place the app there. The tests feed shadow notifications to onNotificationPosted
 * and onNotificationRemoved by hand, and assertBadge checks both icons. SettingsTest reuses the
 * static helpers.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.*;
import android.widget.AdapterView;

import com.home.transparent.launcher.settings.SettingsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

/** Notification badges on the icons of an app, from what NLService hears. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/** The home, with an app in the drawer, which a long press put on the home screen. */
	static Launcher home() {
		ComponentName cn = new ComponentName("com.example.chess", "com.example.chess.Main");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter makes the component a launchable app. loadAllApps must run
		// after registration for the model to list it.
		pm.addIntentFilterForActivity(cn, filter);
		((LauncherApplication) RuntimeEnvironment.getApplication()).getLauncherModel().loadAllApps();
		Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
		// A null result means page 0 has no first child yet; when an earlier call already placed
		// the app, the long press is skipped.
		if (homeIcon(home) == null) {
			drawerIcon(home).performLongClick();
		}
		return home;
	}

	static PagedViewIcon homeIcon(Launcher l) {
		// Both lookups take the first child of page 0, so the test app must be the first item
		// there.
		return (PagedViewIcon) ((CellLayout) l.mWorkspace.getPageAt(0)).getChildAt(0);
	}

	static PagedViewIcon drawerIcon(Launcher l) {
		return (PagedViewIcon) ((ViewGroup) l.mAppsCustomizeDrawer.mAppsCustomizePane.getPageAt(0)).getChildAt(0);
	}

	/** Clicks the rows, then the item (list row or colour) of the dialog shown. */
	static void click(Activity a, int item, int... rows) {
		// Each row click is followed by idling the main looper, so the screen or dialog it opens
		// is in place before the next click.
		for (int row : rows) {
			a.findViewById(row).performClick();
			shadowOf(getMainLooper()).idle();
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that has since closed stays the latest one, so isShowing keeps the item from
		// being clicked on it.
		if (d != null && d.isShowing()) {
			// The int is boxed, and a view matches when its tag equals that Integer; click(s,
			// Color.RED, R.id.app_label_colors) taps the swatch tagged Color.RED.
			View swatch = d.getWindow().getDecorView().findViewWithTag(item);
			// With no tagged view, the item is taken as a position in the dialog's
			// backup_file_List.
			if (swatch != null) {
				swatch.performClick();
			} else {
				((AdapterView<?>) d.findViewById(R.id.backup_file_List)).performItemClick(null, item, item);
			}
		}
	}

	static Intent started(Activity a, int row) {
		// Any dialog the row shows gets item 0 picked. The next activity started from that
		// activity is returned, or null.
		click(a, 0, row);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The badge on the app's home and drawer icons: its text, or "" when hidden. */
	private static void assertBadge(String count, Launcher home) {
		for (PagedViewIcon icon : new PagedViewIcon[] { homeIcon(home), drawerIcon(home) }) {
			// A hidden badge counts as "", so assertBadge("", ...) passes whatever text the hidden
			// view still holds.
			boolean shown = icon.notificationTextView.getVisibility() == View.VISIBLE;
			assertEquals(count, shown ? icon.notificationTextView.getText().toString() : "");
		}
	}

	@Test
	public void twoPostedShowTwoAndRemovingBothHidesTheBadge() {
		Launcher home = home();
		NLService service = Robolectric.setupService(NLService.class);
		// Two ids from one package, both active, are fed in as posts.
		shadowOf(service).addActiveNotification("com.example.chess", 1, new Notification());
		shadowOf(service).addActiveNotification("com.example.chess", 2, new Notification());
		StatusBarNotification[] posted = service.getActiveNotifications();
		for (StatusBarNotification sbn : posted) {
			service.onNotificationPosted(sbn);
		}
		// An update of a notification shown counts once.
		service.onNotificationPosted(posted[0]);
		assertBadge("2", home);
		// A second home built after the posts must show the same count, so the count must outlive
		// the first Launcher; from here on home is the new one.
		assertBadge("2", home = home());
		service.onNotificationRemoved(posted[0]);
		assertBadge("1", home);
		// Removing the last notification hides the badge rather than showing 0.
		service.onNotificationRemoved(posted[1]);
		assertBadge("", home);
	}

	@Test
	public void grantingAccessShowsTheListAndTheServiceStoppingHidesIt() {
		Launcher home = home();
		ServiceController<NLService> service = Robolectric.buildService(NLService.class).create();
		shadowOf(service.get()).addActiveNotification("com.example.chess", 1, new Notification());
		ActivityController<SettingsFragmentActivity> settings = Robolectric.buildActivity(SettingsFragmentActivity.class).setup();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				started(settings.get(), R.id.enable_icon_notification).getAction());
		// Writing the service's component into enabled_notification_listeners and cycling the
		// settings screen through pause and resume stands for the user granting access. The one
		// active notification then shows as a badge.
		Settings.Secure.putString(home.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(home, NLService.class).flattenToString());
		settings.pause().resume();
		shadowOf(getMainLooper()).idle();
		assertBadge("1", home);
		// Destroying the service must hide the badge again.
		service.destroy();
		assertBadge("", home);
	}

	@Test
	public void beforeAnyHomeScreenTheServiceHearsAndStopsQuietly() {
		// setNotificationListner(null) stands for no home existing yet. Posts, removals and
		// destroy must then throw nothing, and no NLServiceReceiver may stay registered.
		NLService.setNotificationListner(null);
		ServiceController<NLService> service = Robolectric.buildService(NLService.class).create();
		shadowOf(service.get()).addActiveNotification("com.example.chess", 1, new Notification());
		StatusBarNotification sbn = service.get().getActiveNotifications()[0];
		service.get().onNotificationPosted(sbn);
		service.get().onNotificationRemoved(sbn);
		service.destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof NLService.NLServiceReceiver);
		}
	}
}
