/*
 * Starts a StubServer, installs six packages with optional intent filters into Robolectric's
 * package manager and reloads the launcher model, then builds LauncherActivity and Launcher in
 * turn. For each screen it draws the decor view into a PNG under target/ and prints the visible
 * text found by a recursive walk of the view tree. For the home screen it also prints the drawer's
 * app titles and the hotseat text. Native graphics mode makes the drawing produce real pixels
 * instead of blank bitmaps.
 */
package com.home.transparent.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start, not a test: runs the app in its host, Robolectric, on a device with a few
 * apps, with the server stand-in running. Opens the launcher-icon screen and the home screen,
 * writes a screenshot of each under target/ and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Each row is package, label, the intent action its activity answers (null for none) and a
	 * data qualifier: the literal "http" becomes a data scheme, and any other non-null value
	 * becomes a MIME type.
	 */
	private static final String[][] DEVICE_APPS = {
			{ "com.android.dialer", "Phone", Intent.ACTION_DIAL, null },
			{ "com.android.messaging", "Messages", Intent.ACTION_MAIN, "vnd.android-dir/mms-sms" },
			{ "com.android.browser", "Browser", Intent.ACTION_VIEW, "http" },
			{ "com.android.camera", "Camera", "android.media.action.IMAGE_CAPTURE", null },
			{ "com.android.calculator", "Calculator", null, null },
			{ "com.android.calendar", "Calendar", null, null } };

	@Test
	public void start() throws Exception {
		// Started before the apps load, so any request the launcher makes during setup finds it
		// running.
		StubServer server = StubServer.start(0);
		installDeviceApps();

		Activity icon = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		screenshot(icon, "target/launcher-activity.png");
		System.out.println("LauncherActivity shows: " + texts(icon.getWindow().getDecorView()));

		Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
		screenshot(home, "target/home.png");
		StringBuilder drawer = new StringBuilder();
		// The model's background list holds the apps that loadAllApps found; titles are joined
		// with ", " in that list's order.
		for (ApplicationInfo app : ((LauncherApplication) home.getApplication()).getLauncherModel()
				.getmBgAllAppsList().data) {
			drawer.append(drawer.length() > 0 ? ", " : "").append(app.title);
		}
		System.out.println("Drawer apps: " + drawer);
		System.out.println("Hotseat: " + texts(home.mHotseat));
		System.out.println("Screenshots: target/launcher-activity.png, target/home.png");
		server.stop();
	}

	/**
	 * Installs every row of DEVICE_APPS and only then reloads the model once, so the drawer sees
	 * all of them together.
	 */
	private static void installDeviceApps() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		new File("target/device-apps").mkdirs();
		for (String[] app : DEVICE_APPS) {
			// The numeric argument grows with the label length: "Phone" gives 1024 * (5 + 1) =
			// 6144, and "Calculator" gives 1024 * 11 = 11264.
			ComponentName cn = AppManagerTest.installApp(new File("target/device-apps/" + app[0] + ".apk"),
					app[0], app[1], 1024 * (app[1].length() + 1), System.currentTimeMillis(), 0);
			if (app[2] != null) {
				IntentFilter filter = new IntentFilter(app[2]);
				// Implicit intents sent with startActivity carry the DEFAULT category, so a filter
				// without it would not match them.
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				if ("http".equals(app[3])) {
					filter.addDataScheme("http");
				} else if (app[3] != null) {
					filter.addDataType(app[3]);
				}
				// Attaches the filter to the installed component, so intent queries against the
				// package manager resolve to it.
				shadowOf(pm).addIntentFilterForActivity(cn, filter);
			}
		}
		((LauncherApplication) RuntimeEnvironment.getApplication()).getLauncherModel().loadAllApps();
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// setup() has already laid out the decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Returns "[text]" for each shown TextView with non-empty text, depth first in child order; a
	 * TextView ends the descent, and any view that is neither kind adds nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return view.isShown() && text.length() > 0 ? "[" + text + "]" : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
