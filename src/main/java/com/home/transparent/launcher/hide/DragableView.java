/*
 * Each workspace screen appears as one tile in a DraggableGridView, showing a thumbnail and two
 * buttons, remove and set-as-home. Pressing remove checks first isLastItem and then childCount.
 * The last remaining tile only shows a warning, a tile whose screen holds items asks for
 * confirmation, and an empty one is removed at once. Set-home stores the tile's one-based grid
 * position in shared preferences. Every action casts getParent() to DraggableGridView, so the tile
 * must be attached to one before any button is pressed.
 */
package com.home.transparent.launcher.hide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.Workspace;

public class DragableView extends RelativeLayout {
	ImageView dragImageView;
	ImageButton removeImageButton, setHomeImageButton;
	Context mContext;
	/**
	 * Number of shortcuts and widgets the screen held when the tile was built. It is set only
	 * through setChildCount and stays 0 otherwise, and 0 lets removal skip the confirmation
	 * dialog.
	 */
	int childCount;

	public DragableView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public DragableView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mContext = context;
		init();
	}

	public DragableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public void init() {
		// Inflating with this as root attaches the layout's children to this view, which is why
		// the lookups below find them. init must run before setBitmap or any click.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dragable_view_layout, this);
		dragImageView = (ImageView) view.findViewById(R.id.dragImageView);
		removeImageButton = (ImageButton) view.findViewById(R.id.removeDragView);
		setHomeImageButton = (ImageButton) view.findViewById(R.id.setHomeDragView);
		removeImageButton.setOnClickListener(clickListener);
		setHomeImageButton.setOnClickListener(clickListener);
	}

	public void setBitmap(Bitmap bm) {
		dragImageView.setImageBitmap(bm);
	}

	public void setChildCount(int count) {
		childCount = count;
	}

	public void setCurrentViewDefault() {
		DraggableGridView parent = (DraggableGridView) getParent();
		// Grid index plus one gives the stored screen number, so the third tile, at index 2, saves
		// 3. commit writes the value before the toast is shown.
		int pos = parent.getIndexOf(this) + 1;
		SharedPreferences prefs = mContext.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		prefs.edit().putInt(Workspace.WORKSPACE_DEFAULT_SCREEN, pos).commit();
		Toast.makeText(mContext, "screen " + pos + " made default", Toast.LENGTH_LONG).show();
	}

	public void removeCurrentView() {
		DraggableGridView parent = (DraggableGridView) getParent();
		// The position is read before removeView because the index lookup needs this view still
		// inside the parent.
		int pos = parent.getIndexOf(this) + 1;
		parent.removeView(this);
		Toast.makeText(mContext, "screen " + pos + " removed", Toast.LENGTH_LONG).show();
	}

	OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.removeDragView:
				// The last-tile check runs first, so even an empty last screen cannot be removed.
				if(isLastItem()) {
					warningBox();
				} else {	
					if (childCount > 0) {
						dialogBox();
					} else {
						removeCurrentView();
					}
				}
				break;
			case R.id.setHomeDragView:
				setCurrentViewDefault();
				break;
			}
		}
	};

	public void dialogBox() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setMessage("Current screen contains items. Do you want to delete them?");
		
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeCurrentView();
					}
				});

		alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// the dialog closes by itself, nothing else to do
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
	}
	
	public boolean isLastItem(){
		DraggableGridView parent = (DraggableGridView) getParent();
		int count = parent.getChildCount();
		// A count of 0 or 1 means this tile is the only one left in the grid.
		if (count <= 1){
			return true;
		}else{
			return false;
		}
	}
	
	public void warningBox(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		// The only button just lets the dialog close, so nothing is removed.
		alertDialogBuilder.setMessage("Their has to be atleat one page");

		alertDialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// if this button is clicked, close
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
