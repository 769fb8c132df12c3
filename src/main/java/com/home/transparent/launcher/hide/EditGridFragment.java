/*
 * Builds a three-column GridView in code and binds the given apps to it through
 * EditHideAppListAdapter with the installed_list_item layout. The apps and the activity come only
 * through the two-argument constructor and are read when the view is created.
 */
package com.home.transparent.launcher.hide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

import java.util.ArrayList;

/**
 * One page of all apps: a tap hides or shows that app in the model and redraws the grid.
 */
public class EditGridFragment extends Fragment {
	ArrayList<ApplicationInfo> mApps;
	Activity mActivity;

	public EditGridFragment() {
	}

	/**
	 * Both values are kept as given and are first read in onCreateView.
	 */
	public EditGridFragment(ArrayList<ApplicationInfo> apps, Activity activity) {
		mApps = apps;
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(mActivity);
		grid.setNumColumns(3);
		final EditHideAppListAdapter adapter = new EditHideAppListAdapter(mActivity, R.layout.installed_list_item, mApps);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An isHidden of 0 asks the model to hide the app, and any other value asks to
				// show it; notifyDataSetChanged then rebinds every row.
				ApplicationInfo app = adapter.getItem(position);
				((LauncherApplication) mActivity.getApplication()).getLauncherModel()
						.setAppHidden(app, app.isHidden == 0);
				adapter.notifyDataSetChanged();
			}
		});
		return grid;
	}
}
