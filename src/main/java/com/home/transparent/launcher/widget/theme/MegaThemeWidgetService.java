/*
 * Unbound service: each start command builds a MegaThemeWidget for this context and has it redraw
 * the widgets of MegaThemeWidgetProvider, then logs the update and returns the base Service's
 * start result.
 */
package com.home.transparent.launcher.widget.theme;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.home.transparent.launcher.Log;

/**
 * Started by MegaThemeWidgetProvider's alarm: redraws the theme widgets.
 */
public class MegaThemeWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MegaThemeWidget themeWidget = new MegaThemeWidget(this);
		themeWidget.UpdateCustomWidget(new ComponentName(this, MegaThemeWidgetProvider.class));
		Log.d("MegaThemeWidgetService", "update");
		return super.onStartCommand(intent, flags, startId);
	}
}
