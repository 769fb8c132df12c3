/*
 * Binds the theme widget and schedules a repeating alarm that starts MegaThemeWidgetService.
 * Deleting a widget asks the base class to stop that service using the same request code.
 */
package com.home.transparent.launcher.widget.theme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.home.transparent.launcher.Log;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widget.MegaWidgetProvider;

public class MegaThemeWidgetProvider extends MegaWidgetProvider{

	/**
	 * Used as both the first trigger and the repeat period. Under RTC the trigger is wall-clock
	 * milliseconds, so 10000 is already past and the first alarm fires promptly.
	 */
	long updateInterval =10000;
	private static final int pendingRequestCode = 1001;
	private PendingIntent service = null;

	@Override
		public void onBind(Context context, MegaWidgetManager appWidgetManager, int appWidgetId) {
			MegaThemeWidget customWidget = new MegaThemeWidget(context);
	    	customWidget.bindWidget(appWidgetId);
	    	sendUpdateIntent(context);
		}

		public void sendUpdateIntent(Context context) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Intent serviceIntent = new Intent(context, MegaThemeWidgetService.class);
			// The PendingIntent is cached per provider object. FLAG_CANCEL_CURRENT replaces any
			// earlier one with request code 1001.
			if (service == null) {

				service = PendingIntent.getService(context, pendingRequestCode, serviceIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

			}
			alarmManager.setInexactRepeating(AlarmManager.RTC,updateInterval, updateInterval, service);

		}

		@Override
		public void onDeleted(Context context, int[] appWidgetIds) {
			super.onDeleted(context, appWidgetIds);
			Log.d("MyClockWidgetProvider", "onDeleted");
			stopServiceAfterLastWidget(context, MegaThemeWidgetService.class, pendingRequestCode);
		}

}
