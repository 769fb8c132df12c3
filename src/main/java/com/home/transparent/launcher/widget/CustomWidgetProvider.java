/*
 * Binds each new custom widget through CustomWidget, then schedules a repeating alarm that starts
 * CustomWidgetService. The alarm and the service are stopped once this provider's last widget is
 * deleted.
 */
package com.home.transparent.launcher.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.home.transparent.launcher.Log;

public class CustomWidgetProvider extends MegaWidgetProvider {
	private static final int pendingRequestCode = 1001;
	/**
	 * Alarm interval in milliseconds: 10000 is 10 seconds.
	 */
	long updateInterval = 10000;
	private PendingIntent service = null;
	@Override
	public void onBind(Context context, MegaWidgetManager appWidgetManager,
			int appWidgetId) {
		CustomWidget customWidget = new CustomWidget(context);
		customWidget.bindWidget(appWidgetId, appWidgetManager);
		sendUpdateIntent(context);
	}

	/*
	 * 定时启动 CustomWidgetService
	 */
	public void sendUpdateIntent(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent serviceIntent = new Intent(context, CustomWidgetService.class);
		if (service == null) {
			service = PendingIntent.getService(context, pendingRequestCode,
					serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		// With RTC the first trigger is an absolute wall-clock time, so 10000 ms after the epoch
		// is already past: the alarm fires at once, then about every 10 seconds.
		alarmManager.setInexactRepeating(AlarmManager.RTC, updateInterval,
				updateInterval, service);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.d("MyClockWidgetProvider", "onDeleted");
		// The request code must match sendUpdateIntent's so the cancel finds the alarm's
		// PendingIntent.
		stopServiceAfterLastWidget(context, CustomWidgetService.class, pendingRequestCode);
	}
}
