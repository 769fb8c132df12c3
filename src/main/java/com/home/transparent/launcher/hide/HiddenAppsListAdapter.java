/*
 * Supplies the rows for a list of hidden apps, where each row is one TextView showing the app's
 * title with its icon drawn above it. The icon-base flag and the label color are read once from
 * the launcher's shared preferences when the adapter is built. Preference changes made after that
 * only show up in a newly built adapter.
 */
package com.home.transparent.launcher.hide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.settings.AppDrawerSetFrag;
import com.home.transparent.launcher.settings.IconSetFrag;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsListAdapter extends ArrayAdapter<ApplicationInfo> {
	/**
	 * Same list handed to the super constructor; count, item lookup and row binding all read from
	 * it.
	 */
	List<ApplicationInfo> instApps = null;
	Context context;
	PackageManager manager;
	LayoutInflater inflater;
	Resources resources;
	SharedPreferences preferences;
	boolean showBase;
	int textColor;

	@Override
	public final int getCount() {
		return instApps.size();
	}

	@Override
	public final ApplicationInfo getItem(int position) {
		return instApps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so an id does not stay with an app when the list changes order
		// or size.
		return position;
	}

	public HiddenAppsListAdapter(Context context, int textViewResourceId,
			ArrayList<ApplicationInfo> apps) {
		super(context, textViewResourceId, apps);
		instApps = apps;
		this.context = context;
		manager = context.getPackageManager();
		resources=context.getResources();
		// The cast requires the context passed in to be an Activity; any other Context throws
		// ClassCastException here.
		inflater = ((Activity) context).getLayoutInflater();
		preferences=context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		// Defaults apply when a key was never saved: the icon base is shown and labels are white.
		showBase=preferences.getBoolean(AppDrawerSetFrag.SHOW_ICON_BASE, true);
		textColor=preferences.getInt(IconSetFrag.APP_LABEL_COLOR, Color.WHITE);
	}

	class ViewHolder {
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder;

		ApplicationInfo data = instApps.get(position);

		if (null == convertView) {
			// Inflated with no parent, so layout parameters declared on the item's root are not
			// applied.
			newView = inflater.inflate(R.layout.hidden_list_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) newView
					.findViewById(R.id.installedTextView);
			newView.setTag(holder);
		} else {
			// Recycled rows carry the holder attached when they were created, which saves another
			// findViewById.
			holder = (ViewHolder) newView.getTag();
		}
		// A new drawable is built on every bind from the bitmap getIcon returns for the showBase
		// setting, then placed in the top slot above the label.
		BitmapDrawable bd=new BitmapDrawable(getContext().getResources(),data.getIcon(showBase));
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, bd, null, null);
		holder.name.setText(data.title);
		holder.name.setTextColor(textColor);
		return newView;
	}


}
