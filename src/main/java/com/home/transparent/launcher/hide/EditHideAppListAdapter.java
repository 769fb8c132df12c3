/*
 * Each app is shown as a label with its icon drawn above it and a tick image beside it. Labels of
 * hidden apps are dimmed and marked with the tick. The icon-base and label-colour preferences are
 * read once in the constructor, so a change affects only adapters created afterwards. Rows are
 * recycled through a ViewHolder stored in the view tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.home.transparent.launcher.ApplicationInfo;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.settings.AppDrawerSetFrag;
import com.home.transparent.launcher.settings.IconSetFrag;

import java.util.ArrayList;
import java.util.List;

public class EditHideAppListAdapter extends ArrayAdapter<ApplicationInfo> {
	List<ApplicationInfo> instApps;
	Resources resources;
	LayoutInflater inflater;
	PackageManager manager;
	/**
	 * Alpha values on a 0 to 255 scale, divided by 255 when applied, so 100 becomes about 0.39
	 * opacity.
	 */
	int HIDDEN_ALPHA=100;
	int VISIBLE_ALPHA=255;
	Context context;
	SharedPreferences preferences;
	boolean showBase;
	int textColor;

	public EditHideAppListAdapter(Context context, int textViewResourceId,ArrayList<ApplicationInfo> mApps) {
		super(context, textViewResourceId, mApps);
		// The same list is handed to super, and getCount and getItem read it directly.
		instApps = mApps;
		this.context =context;
		manager = context.getPackageManager();
		resources = context.getResources();
		// The context must be an Activity, because this cast throws ClassCastException for any
		// other Context.
		inflater = ((Activity) context).getLayoutInflater();
		preferences=context.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		showBase=preferences.getBoolean(AppDrawerSetFrag.SHOW_ICON_BASE, true);
		textColor=preferences.getInt(IconSetFrag.APP_LABEL_COLOR, Color.WHITE);
	}

	public final int getCount() {
		return instApps.size();
	}

	public final ApplicationInfo getItem(int position) {
		return instApps.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View newView = convertView;
		
		// here view may be passed in for re-use, or we make a new one.
		ApplicationInfo item = instApps.get(position);
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in. Otherwise the holder
		// saved in its tag supplies the child views without another lookup.
		if (newView == null) {
			newView = inflater.inflate(R.layout.installed_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) newView.findViewById(R.id.installedTextView);
			holder.checkIcon=(ImageView)newView.findViewById(R.id.checkIcon);
			newView.setTag(holder);
		} else {
			holder = (ViewHolder) newView.getTag();
		}
		//if the app is hidden make it transparent
		if(item.isHidden>0){
			holder.name.setAlpha(HIDDEN_ALPHA / 255f);
			holder.checkIcon.setImageResource(R.drawable.tick);
		}else{
			holder.name.setAlpha(VISIBLE_ALPHA / 255f);
			holder.checkIcon.setImageBitmap(null);
		}
		
		// A new drawable is built on each bind from the icon, with or without its base as the
		// preference says, and placed in the top slot so it sits above the text.
		final BitmapDrawable iconDrawable=new BitmapDrawable(getContext().getResources(), item.getIcon(showBase));
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null,null);
		holder.name.setText(item.title);
		holder.name.setTextColor(textColor);
		return newView;
	}

	class ViewHolder {
		ImageView checkIcon;
		TextView name;
	}
}
