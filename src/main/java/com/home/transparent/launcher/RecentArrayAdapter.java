/*
 * List adapter for recent apps that shows each ApplicationInfo's title and icon and starts the
 * app's intent on tap. It reads the icon-base preference once at construction. getItem and
 * getCount read applicationInfos, which updatelist trims and replaces before refreshing the list.
 */
package com.home.transparent.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.transparent.launcher.settings.HomeScreenSetFrag;

import java.util.ArrayList;

public class RecentArrayAdapter extends ArrayAdapter<ApplicationInfo> {

	String TAG = "RecentArrayAdapter";
	Context mContext;
	/**
	 * Backing list for getItem and getCount; updatelist replaces it, while the list handed to
	 * super stays the one from the constructor.
	 */
	ArrayList<ApplicationInfo> applicationInfos;
	private LayoutInflater mInflater;
	int itemWidth;
	boolean showBase;
	public RecentArrayAdapter(Context context, ArrayList<ApplicationInfo> recentApps) {
		super(context, R.layout.recents_list_item, recentApps);
		mContext = context;
		applicationInfos = recentApps;
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The icon-base setting is read once, defaulting to true, so a later change applies only
		// to a new adapter.
		showBase = getSharedPref(mContext).getBoolean(HomeScreenSetFrag.SHOW_ICON_BASE, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a row and caches its two views in a Holder on first use; recycled rows reuse
		// the cached views instead of searching again.
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.recents_list_item, parent, false);
			holder = new Holder();
			holder.textView = (TextView) convertView.findViewById(R.id.recent_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.recent_image);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		Log.d(TAG, "RecentArrayAdapter getView: "+getItem(position).title);
		// Each bind sets a new click listener, so a recycled row always launches the app at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(getItem(position).intent);
			}
		});

		holder.textView.setText(getItem(position).title);
		holder.imageView.setImageBitmap(applicationInfos.get(position).getIcon(showBase));
		return convertView;
	}
	public void updatelist(ArrayList<ApplicationInfo> applist)
	{
		// Removes entries from the front of the caller's own list until at most MAX_RECENT_APPS
		// remain, so a list of 12 with a limit of 10 loses its first two.
		while (applist.size()>AppsCustomizePagedView.MAX_RECENT_APPS)
		{
			applist.remove(0);
		}
		applicationInfos=applist;
		Log.d(TAG, "updatelist: "+applicationInfos.size());
		notifyDataSetChanged();
	}
	@Override
	public ApplicationInfo getItem(int position) {
		return applicationInfos.get(position);
	}

	@Override
	public int getCount() {
		return applicationInfos.size();
	}

	private class Holder {
		public ImageView imageView;
		public TextView textView;
	}
	public SharedPreferences getSharedPref(Context context) {
		return context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
	}
	
	
}
