/*
 * Robolectric tests of AppManagerActivity. setUp adds three user apps and one system app to the
 * shadow PackageManager, each with an apk file of its size, then builds the activity and waits
 * until it counts four apps: the three plus this launcher, with the system app left out. Tests
 * click the sort buttons, search box, row checkboxes, backup and uninstall, and check the names
 * shown, the total size, the backup files and the intents started. Two tests change the
 * environment: one refuses size queries, one holds back the background load.
 */
package com.home.transparent.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.home.transparent.launcher.settings.AppManagerActivity;
import com.home.transparent.launcher.settings.ApplicationDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppManagerActivity activity;

	@Before
	public void setUp() throws Exception {
		// name, apk size in bytes, install day
		install("com.test.camera", "Camera", 3000, 20, 0);
		install("com.test.atlas", "Atlas", 1000, 10, 0);
		install("com.test.chess", "Chess", 2000, 30, 0);
		install("com.test.system", "System UI", 10, 1, android.content.pm.ApplicationInfo.FLAG_SYSTEM);
		activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		// The list loads in the background, so setUp polls the count label instead of reading it
		// at once.
		WeatherTest.waitFor(() -> text(R.id.appcount).equals("Apps:4"));
	}

	private void install(String pkg, String label, int size, int day, int flags) throws Exception {
		// Days become milliseconds in long arithmetic: 30 days is 2,592,000,000 ms, past the int
		// range.
		installApp(tmp.newFile(pkg + ".apk"), pkg, label, size, day * 86400000L, flags);
	}

	/** An app as a device holds it: an apk file of the size, a label, install time, code size. */
	static ComponentName installApp(File apk, String pkg, String label, int size, long installTime, int flags)
			throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags | android.content.pm.ApplicationInfo.FLAG_INSTALLED;
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// The apk holds size zero bytes, so its file length equals the size the backup tests
			// compare against.
			out.write(new byte[size]);
		}
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		info.firstInstallTime = installTime;
		PackageStats stats = new PackageStats(pkg);
		// codeSize matches the file size, so the package stats and the apk agree.
		stats.codeSize = size;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).addPackage(info, stats);
		// Lets archive parsing of the apk path return this package; one test clears it.
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter makes the app show up as launchable.
		shadowOf(pm).addIntentFilterForActivity(cn, filter);
		return cn;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The names the visible list shows, top to bottom. */
	private String[] shownNames() {
		ListView list = (ListView) activity.findViewById(R.id.applist);
		// After the name sort the activity shows applistcustom instead of applist; read whichever
		// is visible.
		if (list.getVisibility() != android.view.View.VISIBLE) {
			list = (ListView) activity.findViewById(R.id.applistcustom);
		}
		ListAdapter adapter = list.getAdapter();
		String[] names = new String[adapter.getCount()];
		for (int i = 0; i < names.length; i++) {
			// A null convertView makes the adapter build a fresh row each time.
			names[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.appname)).getText()
					.toString();
		}
		return names;
	}

	@Test
	public void listsTheUserAppsWithCountAndTotalSize() {
		// this app is a user app too; the system app is left out
		assertArrayEquals(new String[] { "Transparent Launcher", "Atlas", "Camera", "Chess" }, shownNames());
		// The three test apks total 6000 bytes; 6000 / 1024 is about 5.86, shown as 5.9 KB.
		assertEquals("Occupied:5.9 KB", text(R.id.totalappsize));
	}

	@Test
	public void sortsByNameDateAndSize() {
		activity.findViewById(R.id.sort).performClick();
		assertArrayEquals(new String[] { "Atlas", "Camera", "Chess", "Transparent Launcher" }, shownNames());
		activity.findViewById(R.id.date).performClick();
		// Date order puts the newest first: Chess day 30, Camera day 20, Atlas day 10.
		assertArrayEquals(new String[] { "Chess", "Camera", "Atlas", "Transparent Launcher" }, shownNames());
		activity.findViewById(R.id.size).performClick();
		// Size order goes up: Atlas 1000, Chess 2000, Camera 3000 bytes.
		assertArrayEquals(new String[] { "Atlas", "Chess", "Camera", "Transparent Launcher" }, shownNames());
	}

	private void search(String text) {
		((EditText) activity.findViewById(R.id.searchbox)).setText(text);
	}

	private void tick(int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.getAdapter().getView(position, null, list).findViewById(R.id.checkbox).performClick();
	}

	@Test
	public void searchShowsItsMatchesWhateverTheSort() {
		// The name sort is chosen first, and the search must still show only its matches.
		activity.findViewById(R.id.sort).performClick();
		activity.findViewById(R.id.search).performClick();
		search("ch");
		assertArrayEquals(new String[] { "Chess" }, shownNames());
		search("chx");
		// No match gives an empty list.
		assertArrayEquals(new String[0], shownNames());
	}

	private long backupSize(String pkg) throws Exception {
		// Backups are written as <package>.apk under CGAppManager in external storage.
		return Files.size(new File(Environment.getExternalStorageDirectory(), "CGAppManager/" + pkg + ".apk").toPath());
	}

	@Test
	public void backupCopiesTheCheckedApks() throws Exception {
		activity.findViewById(R.id.sort).performClick();
		// Row 0 in name order is Atlas.
		tick(R.id.applistcustom, 0);
		activity.findViewById(R.id.backup).performClick();
		assertEquals(1000, backupSize("com.test.atlas"));
		// ticked among search results: Camera (row 0, as Atlas was), Chess
		search("c");
		tick(R.id.applist, 0);
		tick(R.id.applist, 1);
		activity.findViewById(R.id.backup).performClick();
		// Atlas's backup from the first round is still there, unchanged.
		assertEquals(1000, backupSize("com.test.atlas"));
		assertEquals(2000, backupSize("com.test.chess"));
	}

	@Test
	public void uninstallOpensTheSystemUninstallForTheCheckedApp() {
		search("ch");
		tick(R.id.applist, 0);
		activity.findViewById(R.id.uninstall).performClick();
		// The delete intent carries the package URI of the one ticked app, Chess.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, next.getAction());
		assertEquals("package:com.test.chess", next.getDataString());
	}

	/** As from Android 8 on, for an app that targets it. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class NoSizeQuery extends ShadowApplicationPackageManager {
		/**
		 * Throws for every size query, so the test sees whether the list fills without sizes.
		 */
		@Implementation
		protected void getPackageSizeInfoAsUser(String pkg, int user, Object observer) {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	@Config(shadows = NoSizeQuery.class)
	public void listsTheAppsWhereTheSizeQueryIsRefused() {
		assertArrayEquals(new String[] { "Transparent Launcher", "Atlas", "Camera", "Chess" }, shownNames());
	}

	@Test
	public void nameOrderChosenWhileLoadingListsEveryApp() throws Exception {
		List<Runnable> load = new ArrayList<Runnable>();
		// AsyncTask work goes into load instead of running, so the name sort is picked before any
		// app is loaded.
		ShadowPausedAsyncTask.overrideExecutor(load::add);
		activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		activity.findViewById(R.id.sort).performClick();
		// Runs the held load only now.
		load.get(0).run();
		WeatherTest.waitFor(() -> text(R.id.appcount).equals("Apps:4"));
		assertEquals(4, ((ListView) activity.findViewById(R.id.applistcustom)).getCount());
	}

	@Test
	public void nameListDialogUninstallsAnAppWhoseApkIsGone() {
		activity.findViewById(R.id.sort).performClick();
		ListView list = (ListView) activity.findViewById(R.id.applistcustom);
		// Row 2 in name order is Chess; clicking it opens a dialog for it.
		list.getAdapter().getView(2, null, list).performClick();
		File apk = new File(tmp.getRoot(), "com.test.chess.apk");
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), null);
		// The apk's archive info and file are gone before the dialog's uninstall is pressed.
		apk.delete();
		ShadowDialog.getLatestDialog().findViewById(R.id.uninstall).performClick();
		assertEquals("package:com.test.chess", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void sizeOrderHoldsPastTwoGigabytes() {
		// 3,000,000,000 is above Integer.MAX_VALUE, 2,147,483,647, so the comparator has to
		// compare longs for Big to rank after Small.
		ApplicationDetails big = new ApplicationDetails("Big", null, null, null, 3000000000L, "b", 0);
		ApplicationDetails small = new ApplicationDetails("Small", null, null, null, 1000, "s", 0);
		assertTrue(ApplicationDetails.AppSizeAscendComparator.compare(big, small) > 0);
	}

	@Test
	public void nameListRowShowsItsOwnTick() {
		activity.findViewById(R.id.sort).performClick();
		ListView list = (ListView) activity.findViewById(R.id.applistcustom);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.checkbox).performClick();
		// Row 0's view is passed back as convertView for row 1; the recycled checkbox must show
		// row 1's state, unticked.
		assertFalse(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.checkbox)).isChecked());
	}
}
