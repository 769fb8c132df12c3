/*
 * Links a workspace screen view to its tile in the edit grid. It also keeps the screen's position
 * when editing began and its item count. EditWorkspaceDialog uses -1 as the position of screens
 * added during the edit.
 */
package com.home.transparent.launcher.hide;

import android.view.View;

public class EditWorkItem {
	View dragView, workView;
	int initialpos, childCount;

	public EditWorkItem(View work, View drag, int pos, int count) {
		workView = work;
		dragView = drag;
		initialpos = pos;
		childCount = count;
	}

	public View getDragView() {
		return dragView;
	}

	public View getWorkView() {
		return workView;
	}

	public int getInitialpos() {
		return initialpos;
	}

	public void setDragView(View view) {
		dragView = view;
	}

	public void setWorkView(View view) {
		workView = view;
	}

	public void setInitialpos(int p) {
		initialpos = p;
	}
}
