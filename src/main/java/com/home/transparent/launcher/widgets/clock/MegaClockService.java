/*
 * Unbound service: each start command builds a MegaClockWidget for this context, calls
 * updateClockWidget to redraw, logs, and returns the base Service's start result.
 */
package com.home.transparent.launcher.widgets.clock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.home.transparent.launcher.Log;

/**
 * Started every minute by MegaClockWidgetProvider's alarm: redraws the clock widgets.
 */
public class MegaClockService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MegaClockWidget clockWidget = new MegaClockWidget(this);
		clockWidget.updateClockWidget();
		Log.d("MegaClockService", "timeUpdate");
		return super.onStartCommand(intent, flags, startId);
	}
}
