/*
 * Robolectric tests cover SearchActivity's alphabetical app list, its text filter and its letter
 * index bar. start() registers launchable test apps under the given labels, reloads the launcher
 * model and opens the activity. rows() flattens the visible list into strings, writing section
 * headers (items with no intent) in brackets. The list is filled after setup, so rows() and
 * query() wait through WeatherTest.waitFor before reading.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.home.transparent.launcher.search.SearchActivity;
import com.home.transparent.launcher.search.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static SearchActivity start(String... names) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (String name : names) {
			// Each app gets package com.test plus its lower-cased name, so "Maps" becomes
			// com.test.maps labelled Maps.
			ComponentName cn = new ComponentName("com.test." + name.toLowerCase(), "com.test.Main");
			shadowOf(pm).addActivityIfNotPresent(cn).nonLocalizedLabel = name;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(pm).addIntentFilterForActivity(cn, filter);
		}
		((LauncherApplication) RuntimeEnvironment.getApplication()).getLauncherModel().loadAllApps();
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/** Every row of the shown list, headers included; waits for the list to be populated. */
	static List<String> rows(SearchActivity search) throws Exception {
		List<String> rows = new ArrayList<String>();
		WeatherTest.waitFor(() -> search.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
		ListView list = (ListView) search.findViewById(R.id.list_view);
		// When the list is hidden, as with no match, rows() gives an empty list rather than the
		// adapter's old contents.
		if (list.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < list.getCount(); i++) {
				SearchItem item = (SearchItem) list.getItemAtPosition(i);
				rows.add(item.intent == null ? "[" + item.label + "]" : item.label);
			}
		}
		return rows;
	}

	/** Types a query and waits until the list shows the expected rows. */
	private static List<String> query(SearchActivity search, String text, List<String> expected) throws Exception {
		((EditText) search.findViewById(R.id.search_view)).setText(text);
		// The wait repeats until the filtered rows equal expected, and the result is then read
		// once more to be returned.
		WeatherTest.waitFor(() -> rows(search).equals(expected));
		return rows(search);
	}

	@Test
	public void typingFiltersTappingStartsEmptyShowsText() throws Exception {
		SearchActivity search = start("Mail", "Atlas", "Chess", "cinema", "Maps");
		// The launcher's own icon is one of the installed apps.
		assertEquals(List.of("[A]", "Atlas", "[C]", "Chess", "cinema", "[M]", "Mail", "Maps", "[T]",
				"Transparent Launcher"), rows(search));

		ListView list = (ListView) search.findViewById(R.id.list_view);
		ListAdapter shown = list.getAdapter();
		List<String> matching = List.of("[C]", "cinema", "[M]", "Mail", "Maps");
		// "MA" matches inside a label regardless of case: cinema, Mail and Maps. Atlas and Chess
		// drop out, and only their letters' headers remain.
		assertEquals(matching, query(search, "MA", matching));
		// the search filled lists of its own: those of the list shown before never changed
		assertEquals(10, shown.getCount());
		// Position 4 of [C], cinema, [M], Mail, Maps is Maps, so the tap must start com.test.maps.
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertEquals("com.test.maps", shadowOf(search).getNextStartedActivity().getComponent().getPackageName());

		// With no match, the empty view shows and the list is gone.
		assertEquals(List.of(), query(search, "zz", List.of()));
		assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void touchingTheIndexBarScrollsToThatSection() throws Exception {
		List<String> names = new ArrayList<String>();
		for (char c = 'A'; c <= 'Z'; c++) {
			names.add(c + "pp");
		}
		SearchActivity search = start(names.toArray(new String[0]));
		// Each of the 26 apps from App to Zpp brings a header and a row, 52 in all, and the
		// launcher's own app joins T, giving 53.
		assertEquals(53, rows(search).size());
		ListView list = (ListView) search.findViewById(R.id.list_view);
		assertEquals(0, list.getFirstVisiblePosition());

		// The bar's 26 letters share the list's height: touch the slot of 'M' (index 12).
		float x = list.getWidth() - 5, y = list.getHeight() * 12.5f / 26;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
		// A to L contribute 12 headers and 12 apps, so the M header sits at position 24.
		assertEquals(24, list.getFirstVisiblePosition());
		assertEquals("M", ((SearchItem) list.getItemAtPosition(24)).label);
	}
}
