/*
 * Robolectric tests of the hidden-apps flow, driven through its screens by simulated clicks. Four
 * launchable activities are registered in the shadow package manager, and the shared LauncherModel
 * loads them before each test. Each test then walks from the PIN lock screen to the hidden-apps
 * screen and its editor. The helpers turn a key string into keypad clicks, read the lock prompt,
 * take the next started intent, and lay out the first pager page so its grid has child views to
 * click. Calling loadAllApps again between steps models a restart, so later assertions check only
 * what the hide state kept.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.home.transparent.launcher.hide.EditHiddenAppsFragmentActivity;
import com.home.transparent.launcher.hide.HiddenAppsFragmentActivity;
import com.home.transparent.launcher.hide.LockPasswordFragmentActivity;
import com.home.transparent.launcher.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
	/**
	 * Assigned in setUp after the test apps are registered, so its loaded list includes them;
	 * searchable() and the restart steps reuse it.
	 */
	private LauncherModel model;

	@Before
	public void setUp() {
		// Each app needs both an activity entry and a MAIN/LAUNCHER filter to match a
		// launcher-intent query; the label is the non-localized title that the asserts compare.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String name : new String[] { "Atlas", "Chess", "Camera", "Mail" }) {
			// All four share the class com.test.Main and differ only by package, e.g. "Chess"
			// becomes com.test.chess, which the launch check after tapping Chess relies on.
			ComponentName cn = new ComponentName("com.test." + name.toLowerCase(), "com.test.Main");
			shadowOf(pm).addActivityIfNotPresent(cn).nonLocalizedLabel = name;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addIntentFilterForActivity(cn, filter);
		}
		// Loads after registration, so the list holds the four apps plus the launcher itself,
		// which the search asserts show as "Transparent Launcher".
		model = ((LauncherApplication) RuntimeEnvironment.getApplication()).getLauncherModel();
		model.loadAllApps();
	}

	/** Presses the keypad's keys: digits, 'C' for clear (position 9), 'E' for enter (position 11). */
	private Activity type(Activity lock, String keys) {
		GridView grid = (GridView) lock.findViewById(R.id.number_grid);
		for (char key : keys.toCharArray()) {
			// Maps a 3x4 keypad: '1' to '9' go to positions 0 to 8, 'C' to 9, '0' to 10 and 'E' to
			// 11; e.g. "1234E" clicks positions 0, 1, 2, 3, 11. Only digits, C and E are
			// meaningful here.
			int position = key == 'C' ? 9 : key == 'E' ? 11 : key == '0' ? 10 : key - '1';
			grid.getChildAt(position).performClick();
		}
		return lock;
	}

	private String message(Activity lock) {
		return ((TextView) lock.findViewById(R.id.lock_message)).getText().toString();
	}

	private Intent started(Activity activity) {
		// Robolectric removes the intent from its queue as it returns it, and gives null when
		// nothing was started, which the wrong-PIN test asserts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The app labels on the current page of a hidden or edit screen. */
	private GridView page(Activity screen) {
		// Runs pending main-thread work first, so the pager's pages exist before they are read.
		shadowOf(getMainLooper()).idle();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Takes only the first page, whose first child is expected to be the app grid.
		GridView grid = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		// The raw ints are MeasureSpecs with mode UNSPECIFIED (mode bits zero); the layout pass
		// makes the grid create child views that tap() and getChildAt need.
		grid.measure(480, 800);
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	private List<String> labels(GridView grid) {
		// Reads titles from the adapter rather than the views, so the result lists every item,
		// laid out or not, in adapter order.
		List<String> labels = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.add(((ApplicationInfo) adapter.getItem(i)).title);
		}
		return labels;
	}

	private void tap(GridView grid, String label) {
		// Assumes adapter position i is child i, which holds while the freshly laid-out grid
		// starts at item 0.
		int i = labels(grid).indexOf(label);
		grid.performItemClick(grid.getChildAt(i), i, i);
	}

	private List<String> searchable() {
		List<String> labels = new ArrayList<String>();
		// Reads the isHidden flag straight from the model's background list; 0 counts as visible.
		for (ApplicationInfo app : model.getmBgAllAppsList().data) {
			if (app.isHidden == 0) {
				labels.add(app.title);
			}
		}
		return labels;
	}

	@Test
	public void setPinHideTwoAppsKeptAfterRestartThenUnhideOne() throws Exception {
		Activity lock = Robolectric.buildActivity(LockPasswordFragmentActivity.class).setup().get();
		// A first visit asks for a new PIN twice; only a matching second entry starts the hidden
		// screen.
		assertEquals("Please Enter New Password", message(lock));
		type(lock, "1234E");
		assertEquals("Please ReEnter New Password", message(lock));
		type(lock, "1234E");
		assertEquals(HiddenAppsFragmentActivity.class.getName(), started(lock).getComponent().getClassName());

		// The hidden screen starts empty; Add opens the editor, where two apps are hidden.
		Activity hidden = Robolectric.buildActivity(HiddenAppsFragmentActivity.class).setup().get();
		assertEquals(0, ((ViewPager) hidden.findViewById(R.id.pager)).getAdapter().getCount());
		hidden.findViewById(R.id.hide_button2).performClick();
		assertEquals(EditHiddenAppsFragmentActivity.class.getName(), started(hidden).getComponent().getClassName());
		Activity edit = Robolectric.buildActivity(EditHiddenAppsFragmentActivity.class).setup().get();
		GridView all = page(edit);
		tap(all, "Atlas");
		tap(all, "Chess");
		// Read the page again after the taps so the cell views reflect the new hidden state.
		all = page(edit);
		ViewGroup atlasCell = (ViewGroup) all.getChildAt(labels(all).indexOf("Atlas"));
		// A hidden app's label in the editor is dimmed to alpha 100/255.
		assertEquals(100 / 255f, atlasCell.findViewById(R.id.installedTextView).getAlpha(), 0.001);

		// Restart: the model reads the hidden apps from the preferences again.
		model.loadAllApps();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Atlas and Chess are gone from search; the expected rows mix bracketed initials with app
		// labels.
		assertEquals(List.of("[C]", "Camera", "[M]", "Mail", "[T]", "Transparent Launcher"), SearchTest.rows(search));

		lock = Robolectric.buildActivity(LockPasswordFragmentActivity.class).setup().get();
		assertEquals("Please Enter password", message(lock));
		// With a PIN stored, the four digits open the screen without pressing E.
		type(lock, "1234");
		assertEquals(HiddenAppsFragmentActivity.class.getName(), started(lock).getComponent().getClassName());
		hidden = Robolectric.buildActivity(HiddenAppsFragmentActivity.class).setup().get();
		GridView hiddenGrid = page(hidden);
		// Sorted because the grid's order is not what is checked.
		assertEquals(List.of("Atlas", "Chess"), labels(hiddenGrid).stream().sorted().toList());
		tap(hiddenGrid, "Chess");
		assertEquals("com.test.chess", started(hidden).getComponent().getPackageName());

		// Unhide Atlas in the editor: after a restart only Chess stays hidden.
		edit = Robolectric.buildActivity(EditHiddenAppsFragmentActivity.class).setup().get();
		// Tapping a hidden app in the editor unhides it again.
		tap(page(edit), "Atlas");
		model.loadAllApps();
		assertEquals(List.of("Chess"), labels(page(Robolectric.buildActivity(HiddenAppsFragmentActivity.class).setup().get())));
		assertEquals(List.of("Atlas", "Camera", "Mail", "Transparent Launcher"), searchable().stream().sorted().toList());
	}

	@Test
	public void aKeyViewTheGridHandsBackIsUsedOnlyForItsOwnKey() {
		Activity lock = Robolectric.buildActivity(LockPasswordFragmentActivity.class).setup().get();
		GridView grid = (GridView) lock.findViewById(R.id.number_grid);
		ListAdapter keys = grid.getAdapter();
		// The view built for key 9 (clear) is passed back as the view to reuse for key 0, which
		// must still come back as a Button.
		assertTrue(keys.getView(0, keys.getView(9, null, grid), grid) instanceof Button);
		// Key 0 is '1'; built on key 1's view it must still enter "1", not the old view's digit.
		keys.getView(0, keys.getView(1, null, grid), grid).performClick();
		assertEquals("1", ((TextView) lock.findViewById(R.id.text_view)).getText().toString());
	}

	@Test
	public void wrongOrMismatchedPinDoesNotOpen() {
		Activity lock = Robolectric.buildActivity(LockPasswordFragmentActivity.class).setup().get();
		// 5678 does not match 1234, so nothing opens and the prompt returns to the first step.
		type(lock, "1234E5678E");
		assertNull(started(lock));
		assertEquals("Please Enter New Password", message(lock));
		// After a mismatch the user starts again from an empty PIN.
		type(lock, "4321E4321E");
		assertEquals(HiddenAppsFragmentActivity.class.getName(), started(lock).getComponent().getClassName());

		lock = Robolectric.buildActivity(LockPasswordFragmentActivity.class).setup().get();
		// On the stored-PIN screen a wrong entry opens nothing.
		type(lock, "9999E");
		assertNull(started(lock));
		// 'C' clears the wrong digits first, so "4321" alone is then checked and opens.
		type(lock, "C4321");
		assertEquals(HiddenAppsFragmentActivity.class.getName(), started(lock).getComponent().getClassName());
	}
}
