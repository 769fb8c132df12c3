/*
 * Unbound service: each start command builds a CustomWidget for this context and has it redraw the
 * widgets of CustomWidgetProvider through the MegaWidgetManager singleton, then logs the update
 * and returns the base Service result.
 */
package com.home.transparent.launcher.widget;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.home.transparent.launcher.Log;

/**
 * Started by CustomWidgetProvider's alarm: redraws the custom widgets.
 */
public class CustomWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		CustomWidget customWidget = new CustomWidget(this);
		customWidget.UpdateCustomWidget(new ComponentName(this, CustomWidgetProvider.class),
				MegaWidgetManager.getInstance());
		Log.d("CustomWidgetService", "update");
		return super.onStartCommand(intent, flags, startId);
	}
}
