/*
 * Robolectric tests cover RamBoosterActivity's process list, its per-row clean dialog and its
 * boost button. A custom ActivityManager shadow copies the process list on each call and reports
 * each pid as that process's memory, so the sizes follow from the pids chosen in setUp. setUp
 * registers two test processes plus the app's own, starts the activity and waits until the list
 * holds at least two rows.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.home.transparent.launcher.settings.RamBoosterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamBoosterTest.DeviceActivityManager.class)
public class RamBoosterTest {
	/**
	 * As on a device, each call returns a new process list (Robolectric hands out its own list,
	 * which the activity clears), and each process uses pid KB of memory.
	 */
	@Implements(ActivityManager.class)
	public static class DeviceActivityManager extends ShadowActivityManager {
		@Implementation
		protected List<RunningAppProcessInfo> getRunningAppProcesses() {
			List<RunningAppProcessInfo> processes = super.getRunningAppProcesses();
			// A null list stays null instead of becoming an empty copy.
			return processes == null ? null : new ArrayList<RunningAppProcessInfo>(processes);
		}

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// For example, pid 20480 reports 20480 KB, which the list shows as "20MB" (20480 /
				// 1024).
				infos[i].otherPss = pids[i];
			}
			return infos;
		}
	}

	private RamBoosterActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The pids double as memory: 51200 KB for music, 20480 KB for mail. The app's own process
		// uses pid 5003 and must not be listed.
		shadowOf(am).setProcesses(Arrays.asList(
				process("com.test.music", 51200, RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
				process("com.test.mail", 20480, RunningAppProcessInfo.IMPORTANCE_CACHED),
				process(RuntimeEnvironment.getApplication().getPackageName(), 5003,
						RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
		activity = Robolectric.buildActivity(RamBoosterActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listview);
		// The adapter is filled after setup, so the test waits, through WeatherTest.waitFor, for
		// both other processes to appear.
		WeatherTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
	}

	private static RunningAppProcessInfo process(String name, int pid, int importance) {
		// The process name also serves as its only package.
		RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, new String[] { name });
		info.importance = importance;
		return info;
	}

	/** The process names the list shows, top to bottom. */
	private String[] shown() {
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) row(i).findViewById(R.id.app_name)).getText().toString();
		}
		return names;
	}

	private View row(int position) {
		// Builds a fresh row from the adapter's current data each time; clicks reach whatever
		// listeners getView attaches.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTheOtherProcessesAndTheMemory() {
		// background processes first, then foreground ones
		assertArrayEquals(new String[] { "com.test.mail", "com.test.music" }, shown());
		// Row 0 is mail: 20480 KB of reported memory shows as 20MB.
		assertEquals("20MB", ((TextView) row(0).findViewById(R.id.app_size)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.total_mem_text)).getText().toString()
				.endsWith(" MB"));
	}

	@Test
	public void rowDialogCleansThatProcess() {
		// Row 1 is music. Its dialog's clean button must kill pid 51200 and, within the 500 ms
		// idled, drop it from the list.
		row(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clean).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(ShadowProcess.wasKilled(51200));
		assertArrayEquals(new String[] { "com.test.mail" }, shown());
	}

	@Test
	public void boostCleansTheCheckedProcesses() {
		((CheckBox) activity.findViewById(R.id.selectall_checkbox)).setChecked(true);
		activity.findViewById(R.id.boosttext).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void boostAfterARowCleanCleansTheTickedProcess() {
		// Music's box is ticked, then mail is cleaned through its dialog. The ticked process moves
		// from row 1 to row 0, and boost must still clean it.
		row(1).findViewById(R.id.checkbox).performClick();
		row(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clean).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		activity.findViewById(R.id.boosttext).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}
}
