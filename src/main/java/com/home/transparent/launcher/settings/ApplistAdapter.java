/*
 * Adapts a list of installed apps for a list view, reading the icon-base and label-colour settings
 * once when it is built. getCount, getItem and getView all read instApps, which a search replaces
 * with its matches, while reloadList restores it from mOriginalApps. Each search scans the current
 * instApps rather than mOriginalApps, so a shorter query only widens the list again after
 * reloadList. After a search publishes, an empty AsyncTask runs notifyDataSetChanged from its
 * onPostExecute. Uninstall mode only changes the badge drawn on apps that are not system apps.
 */
package com.home.transparent.launcher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows installed apps with a prefix search. instApps is the list on screen, and mOriginalApps
 * keeps the full list for reloadList.
 */
public class ApplistAdapter extends ArrayAdapter<ApplicationInfo> implements
		Filterable {
	PackageManager manager;
	List<ApplicationInfo> instApps;
	LayoutInflater inflater;
	Resources resources;
	List<ApplicationInfo> mOriginalApps;
	Context context;
	boolean showUninstallSearchIcon;
	int textColor;
	SharedPreferences preferences;
	boolean showBase;
	
	
	public ApplistAdapter(Context context, int textViewResourceId,
			ArrayList<ApplicationInfo> mApps) {
		super(context, textViewResourceId, mApps);
		// Both lists are separate copies, so later changes to the caller's mApps do not show here.
		instApps = new ArrayList<ApplicationInfo>(mApps);
		mOriginalApps = new ArrayList<ApplicationInfo>(mApps);
		this.context = context;
		showUninstallSearchIcon = false;
		this.manager = context.getPackageManager();
		resources = context.getResources();
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity)context).getLayoutInflater();
		// These settings are read only here, so a later change needs a new adapter to show.
		preferences=context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),Context.MODE_PRIVATE);
		showBase = preferences.getBoolean(AppDrawerSetFrag.SHOW_ICON_BASE, true);
		textColor = preferences.getInt(IconSetFrag.APP_LABEL_COLOR, Color.WHITE);
	}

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
		// Ids are list positions, so the same id points to a different app after a search.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ApplicationInfo info = instApps.get(position);
		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.installed_list_item, null);
			holder = new ViewHolder();
			
			holder.name = (TextView) view.findViewById(R.id.installedTextView);
			holder.uninstallIcon = (ImageView) view.findViewById(R.id.checkIcon);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		
		// A new drawable is built on every bind, including for recycled rows.
		Drawable d = new BitmapDrawable(context.getResources(), info.getIcon(showBase));
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		
		// The else branch clears the badge, because a recycled row may still carry one from an
		// earlier app.
		if(showUninstallSearchIcon && !info.isSystemApp){
			holder.uninstallIcon.setBackgroundResource(R.drawable.uninstall);
		}else{
			holder.uninstallIcon.setBackgroundResource(0);
		}

		holder.name.setText(info.title);
		holder.name.setTextColor(textColor);

		return view;
	}

	class ViewHolder {
		TextView name;
		ImageView uninstallIcon;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public Filter getFilter() {
		return new ListFilter();
	}

	public class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The query and each title are lowercased with the same default locale, so "Ma"
			// matches "maps".
			String prefixString = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());

			FilterResults results = new FilterResults();

			// A null or empty query returns the current instApps object itself, unfiltered.
			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<ApplicationInfo> filterItems = new ArrayList<ApplicationInfo>();

				synchronized (this) {
					for (ApplicationInfo item : instApps) {

						if (item.title.toLowerCase(Locale.getDefault()).startsWith(prefixString)) {
							filterItems.add(item);
						}
					}
					results.count = filterItems.size();
					results.values = filterItems;
				}

			} else {
				synchronized (this) {
					results.count = instApps.size();
					results.values = instApps;
				}
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// This cast holds because results.values is either the new match list or instApps,
			// which is always an ArrayList.
			instApps = (ArrayList<ApplicationInfo>) results.values;
			// Poplulate does no background work; its onPostExecute notifies the list on the UI
			// thread.
			new Poplulate().execute(new String[]{""});
		}

	}

	private class Poplulate extends AsyncTask<String, Void, Void> {
		
		
		@Override
		protected Void doInBackground(String... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(!isCancelled())
				notifyDataSetChanged();
			super.onPostExecute(result);
		}
		
	}

	public void reloadList() {

		// No refresh is sent here; a later notify or search redraws the list.
		instApps = new ArrayList<ApplicationInfo>(mOriginalApps);
	}
	

	/**
	 * Redraws at once so the badges appear or vanish on the visible rows.
	 */
	public void enableUninstallSearchIcon(){
		showUninstallSearchIcon = true;
		notifyDataSetChanged();
	}

	public void disableUninstallSearchIcon(){
		showUninstallSearchIcon = false;
		notifyDataSetChanged();
	}
	
	public boolean isShowUninstallSearchIcon(){
		return showUninstallSearchIcon;
	}
	
}
