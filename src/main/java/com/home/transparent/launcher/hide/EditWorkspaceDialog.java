/*
 * A full-screen dialog lets the user reorder, add, remove and choose the default workspace screen.
 * onCreate detaches every screen from the workspace and wraps each in an EditWorkItem with a
 * one-third-size snapshot tile, then fills the DraggableGridView. The rearrange and removal
 * listeners keep workItems index-aligned with the grid tiles. Done adds the screens back to the
 * workspace in list order and updates the stored location of existing screens that moved. onCreate
 * reads mWorkspace, so the constructor taking a Workspace must be used.
 */
package com.home.transparent.launcher.hide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.home.transparent.launcher.CellLayout;
import com.home.transparent.launcher.ItemInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.MegaWidgetInfo;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.Workspace;
import com.home.transparent.launcher.widget.MegaWidgetManager;

import java.util.ArrayList;

public class EditWorkspaceDialog extends Dialog  {
	Button button_add, button_done;
	DraggableGridView draggableGridView;
	Display display;
	ArrayList<EditWorkItem> workItems = new ArrayList<EditWorkItem>();
	Context mContext;

	/**
	 * Thumbnail size stays -1 until the first snapshot. NEW_ADDED marks screens created with Add,
	 * and since real positions start at 0, initialpos > NEW_ADDED means the screen existed before
	 * editing.
	 */
	int THUMB_WIDTH = -1, THUMB_HEIGHT = -1, NEW_ADDED = -1;
	String TAG = "EditWorkspaceDialog";

	Workspace mWorkspace;

	public EditWorkspaceDialog(Context context) {
		super(context);
		mContext = context;
	}

	public EditWorkspaceDialog(Context context, Workspace workspace) {
		super(context);
		mContext = context;
		mWorkspace = workspace;
	}

	private ArrayList<EditWorkItem> getWorkItemsFromViews(ArrayList<View> views) {
		ArrayList<EditWorkItem> items = new ArrayList<EditWorkItem>();

		for (int i = 0; i < views.size(); i++) {
			View screen = views.get(i);
			// Every workspace child is cast to CellLayout, so the workspace must hold only
			// CellLayouts.
			int childCount = ((CellLayout) screen).getShortcutsAndWidgets().getChildCount();
			Bitmap bm = loadBitmapFromView(views.get(i));
			DragableView dragView = new DragableView(mContext);
			dragView.setBitmap(bm);
			dragView.setChildCount(childCount);
			EditWorkItem newItem = new EditWorkItem(screen, dragView, i, childCount);
			items.add(newItem);
		}
		return items;
	}

	// we now need our list of the workspace views
	public ArrayList<View> getAllChildren(View v) {
		ArrayList<View> result = new ArrayList<View>();
		ViewGroup vg = (ViewGroup) v;
		// Children are collected first and removed in a second pass. Removing while counting up to
		// getChildCount would shift indices and skip every other child.
		for (int i = 0; i < vg.getChildCount(); i++)
			result.add(vg.getChildAt(i));
		for (int i = 0; i < result.size(); i++)
			vg.removeView(result.get(i));
		return result;
	}

	public Bitmap loadBitmapFromView(View v) {
		// The bitmap takes the view's current size. A screen with zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);

		// The snapshot is scaled to a third on each side, so a 1080x1536 screen gives a 360x512
		// tile.
		int width = b.getWidth() / 3;
		int height = b.getHeight() / 3;

		// scale it, boolean is for sharp scaling
		if (THUMB_WIDTH < 0 && THUMB_HEIGHT < 0) {
			THUMB_WIDTH = width;
			THUMB_HEIGHT = height;
		}
		return Bitmap.createScaledBitmap(b, width, height, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.edit_workspace_layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		draggableGridView = (DraggableGridView) findViewById(R.id.vgv);

		// Tile i in the grid and workItems entry i describe the same screen, and all listeners
		// rely on that match.
		workItems = getWorkItemsFromViews(getAllChildren(mWorkspace));

		for (int i = 0; i < workItems.size(); i++) {
			draggableGridView.addView(workItems.get(i).getDragView());
		}

		button_add = (Button) findViewById(R.id.button_add);
		button_done = (Button) findViewById(R.id.button_done);

		setListeners();

	}

	private void setListeners() {

		// The moved item is taken out and reinserted at the new index. With [A,B,C], moving 0 to 2
		// removes A to give [B,C], then inserts it to give [B,C,A], matching the tiles.
		draggableGridView.setOnRearrangeListener(new OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				// Keeps workItems in the same order as the grid tiles, so Done re-adds screens
				// in the order shown.
				EditWorkItem item = workItems.remove(oldIndex);
				// set the items in list
				if (oldIndex < newIndex)
					workItems.add(newIndex, item);
				else
					workItems.add(newIndex, item);

			}
		});

		// Tapping a tile makes its screen the default, the same as its set-home button.
		draggableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				((DragableView) view).setCurrentViewDefault();
			}

		});

		draggableGridView.setOnViewRemovedListner(new OnViewRemovedListner() {
			@Override
			public void onViewRemoved(int index) {
				// Keeps the list index-aligned with the grid after a tile is removed. The removed
				// screen's items leave the database, so they do not come back.
				ViewGroup items = ((CellLayout) workItems.remove(index).getWorkView()).getShortcutsAndWidgets();
				// Each shortcut or widget on the removed screen is deleted from the launcher
				// database. Mega widgets are also released through MegaWidgetManager.
				for (int i = 0; i < items.getChildCount(); i++) {
					ItemInfo info = (ItemInfo) items.getChildAt(i).getTag();
					((LauncherApplication) mContext.getApplicationContext()).getLauncherModel().deleteItemFromDatabase(info);
					if (info instanceof MegaWidgetInfo)
						MegaWidgetManager.getInstance().deleteMegaWidget((MegaWidgetInfo) info, mContext);
				}
			}

		});

		button_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// create thumb image of this
				DragableView dragView = new DragableView(mContext);
				Bitmap bm = getThumb();
				dragView.setBitmap(bm);

				// addView in workItems
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View screen = inflater.inflate(R.layout.workspace_screen, null);
				// A new screen has no items and the NEW_ADDED position, so Done never updates its
				// stored location.
				EditWorkItem newItem = new EditWorkItem(screen, dragView, NEW_ADDED, 0);
				workItems.add(newItem);

				draggableGridView.addView(dragView);
			}

		});

		button_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int count = workItems.size();

				for (int i = 0; i < count; i++) {
					EditWorkItem eItem = workItems.get(i);
					mWorkspace.addView(eItem.getWorkView());
					// Only existing screens whose list index differs from their starting position
					// are updated. A screen that began at 0 and now sits at 2 is updated, while
					// unmoved and new screens are skipped.
					if (eItem.getInitialpos() > NEW_ADDED && eItem.getInitialpos() != i) {
						mWorkspace.updateScreenLocationInDatabase((CellLayout) eItem.getWorkView());
					}
				}

				mWorkspace.invalidate();
				// Clearing the grid detaches the tiles before the dialog closes.
				draggableGridView.removeAllViews();
				dismiss();
			}
		});

	}

	private Bitmap getThumb() {
		// Returns a blank, fully transparent bitmap the size of the first snapshot, used as the
		// tile for an added screen.
		return Bitmap.createBitmap(THUMB_WIDTH, THUMB_HEIGHT, Bitmap.Config.ARGB_8888);
	}

}
