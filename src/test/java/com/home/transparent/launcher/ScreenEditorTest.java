/*
 * One long Robolectric test edits workspace screens through EditWorkspaceDialog and checks the
 * result in the open launcher and after a restart. Shortcuts written to the model database on
 * screens 0 and 2 give three screens with an empty one between. The test reorders tiles with a
 * simulated long-press drag, adds a screen, removes two, marks one as the default and presses
 * Done. touch() synthesises a MotionEvent at a tile's centre, and titleOn reads the title of the
 * first item on a page.
 */
package com.home.transparent.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.home.transparent.launcher.hide.DraggableGridView;
import com.home.transparent.launcher.hide.EditWorkspaceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenEditorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LauncherModel model = ((LauncherApplication) app).getLauncherModel();

	private void idle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ApplicationInfo storeShortcut(String title, int screen) {
		ComponentName cn = new ComponentName("com.example." + title, "com.example." + title + ".Main");
		// The component is registered with the package manager, so the stored intent points at an
		// installed activity.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		ApplicationInfo info = new ApplicationInfo();
		info.intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
		info.componentName = cn;
		info.title = title;
		info.screen = screen;
		info.cellX = 0;
		info.cellY = 0;
		// Writing to the database before the launcher is built makes it load the shortcut like a
		// saved item.
		model.addItemToDatabase(info);
		return info;
	}

	private void touch(View view, int action, View tile, long downTime, long time) {
		// getLeft and getTop are relative to the tile's parent, so the point is the tile's centre
		// in view's coordinates only when view is that parent, as in every call here.
		float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	private static String titleOn(Launcher launcher, int screen) {
		CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(screen);
		// A page with no children gives null; otherwise the first child's tag is read as ItemInfo.
		return page.getChildCount() == 0 ? null : ((ItemInfo) page.getChildAt(0).getTag()).title;
	}

	@Test
	public void reorderedAddedRemovedScreensAndTheDefaultLastAfterARestart() {
		storeShortcut("first", 0);
		storeShortcut("third", 2);
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = controller.get();
		idle();
		// Page 1 is the empty screen between the two shortcuts. Its view is kept to check later
		// that it left the workspace.
		View empty = launcher.mWorkspace.getPageAt(1);
		launcher.mWorkspace.getPageAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_screen_menu).performClick();
		EditWorkspaceDialog editor = (EditWorkspaceDialog) ShadowDialog.getLatestDialog();
		idle();
		DraggableGridView grid = (DraggableGridView) editor.findViewById(R.id.vgv);
		assertEquals(3, grid.getChildCount());
		// While the editor is open, it shows one tile per screen and the workspace holds no pages.
		assertEquals(0, launcher.mWorkspace.getPageCount());

		// long press the third tile and drag it onto the first
		View third = grid.getChildAt(2);
		long down = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, third, down, down);
		// Holding past the long-press timeout starts the drag. The moves pass over tile 1 to tile
		// 0, 100 ms apart, and the release drops the tile there.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1), down, down + 600);
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0), down, down + 700);
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0), down, down + 800);
		idle();
		assertSame(third, grid.getChildAt(0));

		// Add appends a fourth tile.
		editor.findViewById(R.id.button_add).performClick();
		idle();
		assertEquals(4, grid.getChildCount());
		// tiles: third, first, empty, new; remove the empty one, then the first after confirming
		grid.getChildAt(2).findViewById(R.id.removeDragView).performClick();
		// The empty tile goes at once. The first tile holds a shortcut, so the count stays at
		// three until the confirm dialog's positive button is pressed.
		grid.getChildAt(1).findViewById(R.id.removeDragView).performClick();
		assertEquals(3, grid.getChildCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, grid.getChildCount());
		// a tap on the new screen's tile makes it the default
		View added = grid.getChildAt(1);
		down = SystemClock.uptimeMillis();
		touch(grid, MotionEvent.ACTION_DOWN, added, down, down);
		// Down and up 50 ms apart form a tap, well short of the long-press timeout, so no drag
		// starts.
		touch(grid, MotionEvent.ACTION_UP, added, down, down + 50);
		editor.findViewById(R.id.button_done).performClick();
		idle();

		// Only "third" and the new empty screen remain, and the original empty page's view is
		// gone.
		assertEquals(2, launcher.mWorkspace.getPageCount());
		assertEquals("third", titleOn(launcher, 0));
		assertEquals(null, titleOn(launcher, 1));
		assertTrue(launcher.mWorkspace.indexOfChild(empty) < 0);
		// A new HOME intent moves the workspace to the default screen, now page 1.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		assertEquals(1, launcher.mWorkspace.getCurrentPage());

		// A fresh Launcher must read back the same two pages and default. The database keeps only
		// "third", since "first" was deleted with its screen.
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(2, launcher.mWorkspace.getPageCount());
		assertEquals("third", titleOn(launcher, 0));
		assertEquals(null, titleOn(launcher, 1));
		assertEquals(1, launcher.mWorkspace.getCurrentPage());
		ArrayList<ItemInfo> items = model.loadWorkspaceItems();
		assertEquals(1, items.size());
		assertEquals("third", items.get(0).title);
	}
}
