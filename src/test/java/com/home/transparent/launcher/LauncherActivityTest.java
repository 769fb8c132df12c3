/*
 * Robolectric tests tap the buttons of LauncherActivity and check what each tap starts or shows.
 * Each test builds a fresh activity. It then clicks one button and reads either the latest dialog
 * from ShadowDialog or the next started intent from the activity's shadow. The second test first
 * makes another activity the preferred home, so the dialog takes its other branch.
 */
package com.home.transparent.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
	private LauncherActivity open() {
		// setup() runs create, start and resume, so the returned activity's views are inflated and
		// clickable.
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	private static String body(Dialog dialog) {
		// If the dialog has no dialog_body view, findViewById returns null and getText throws.
		return ((TextView) dialog.findViewById(R.id.dialog_body)).getText().toString();
	}

	/**
	 * With no other home registered, this app counts as the default home. OK then starts the home
	 * intent and finishes the activity, and a system wallpaper has been set by then.
	 */
	@Test
	public void setHomeWhenAlreadyDefaultLeadsToTheHomeChooser() {
		LauncherActivity activity = open();
		activity.findViewById(R.id.launch_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(body(dialog).contains("already set as Default Home Screen"));
		dialog.findViewById(R.id.ok_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void anotherDefaultHomeLeadsToClearDefault() {
		PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName other = new ComponentName("com.other.home", "com.other.home.Home");
		shadowOf(pm).addActivityIfNotPresent(other);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(other, home);
		// The preferred handler of a MAIN/HOME/DEFAULT filter is the other component, so the
		// activity must name it and offer Clear Default.
		pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] { other }, other);
		LauncherActivity activity = open();
		activity.findViewById(R.id.launch_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The body is passed as the message, so a failed check prints the text that was actually
		// shown.
		assertTrue(body(dialog), body(dialog).contains("is selected as Default Home Screen"));
		Button clear = (Button) dialog.findViewById(R.id.ok_button);
		assertEquals("Clear Default", clear.getText().toString());
		clear.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Clear Default opens the app details settings of the other home, addressed by a package:
		// URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
		assertEquals(Uri.parse("package:com.other.home"), next.getData());
	}

	@Test
	public void rateOpensTheStorePage() {
		LauncherActivity activity = open();
		activity.findViewById(R.id.rate_app_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The intent must target the store details page for the activity's own package name.
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				next.getDataString());
	}

	@Test
	public void moreAppsShowsNothing() {
		LauncherActivity activity = open();
		activity.findViewById(R.id.moreapp_button).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// This passes only because Robolectric resets the latest dialog between tests; the button
		// must neither start anything nor create a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
