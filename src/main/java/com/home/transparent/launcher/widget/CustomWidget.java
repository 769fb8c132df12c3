/*
 * Paints the all-apps icon into custom widget views and stores each view in MegaWidgetManager
 * under its widget id. A newly bound id gets a freshly inflated custom_widget layout, while a
 * refresh reuses the view already stored for every id under a component. Both paths go through
 * updateCustomView, so any view passed in must contain widget_image_view.
 */
package com.home.transparent.launcher.widget;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.home.transparent.launcher.Log;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.util.Utilities;

public class  CustomWidget {
	String TAG = "MegaThemeWidget";
	Context mContext;
	public  CustomWidget(Context context) {
		mContext = context;
	}

	/**
	 * Sets the all-apps icon on the widget's image view.
	 */
	public View updateCustomView(View view) {
		ImageView  imageView = (ImageView) view.findViewById(R.id.widget_image_view);
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_allapps);
		Bitmap allapp = Utilities.createIconBitmap(drawable, mContext);
		imageView.setImageBitmap(allapp);
		return view;
	}

	public void UpdateCustomWidget(ComponentName thisWidget, MegaWidgetManager appWidgetManager) {
		int[] wids = appWidgetManager.getAppWidgetIds(thisWidget);
		Log.d(TAG, "update Custom Widgets " + wids.length);
		// Ids still without a stored view are skipped.
		for (int i : wids) {
			View subView = appWidgetManager.getAppWidgetViews(i);
			if (subView != null) {
				appWidgetManager.updateAppWidget(i, updateCustomView(subView));
			}
		}
	}

	public void bindWidget(int id , MegaWidgetManager appWidgetManager) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout is inflated with no parent, so the view stays detached and the manager only
		// keeps a reference to it.
		View subView = inflater.inflate(R.layout.custom_widget, null);
		Log.d(TAG, "bindWidget id: "+ id + " view: "+ subView);
		appWidgetManager.updateAppWidget(id, updateCustomView(subView));
	}

}
