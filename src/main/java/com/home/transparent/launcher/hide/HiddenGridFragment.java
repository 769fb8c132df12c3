/*
 * Builds a three-column GridView in code and binds the given hidden apps to it through
 * HiddenAppsListAdapter with the hidden_list_item layout. The apps and the activity come from the
 * two-argument constructor and are read when the view is built.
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
import com.home.transparent.launcher.R;

import java.util.ArrayList;

/**
 * One page of the hidden apps: a grid whose tap launches the app.
 */
public class HiddenGridFragment extends Fragment {
	ArrayList<ApplicationInfo> mApps;
	Activity mActivity;

	public HiddenGridFragment() {
	}

	public HiddenGridFragment(ArrayList<ApplicationInfo> apps, Activity activity) {
		mApps = apps;
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(mActivity);
		grid.setNumColumns(3);
		final HiddenAppsListAdapter adapter = new HiddenAppsListAdapter(mActivity, R.layout.hidden_list_item, mApps);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the adapter's list directly, and that item's stored
				// intent is started from the held activity.
				mActivity.startActivity(adapter.getItem(position).intent);
			}
		});
		return grid;
	}
}
