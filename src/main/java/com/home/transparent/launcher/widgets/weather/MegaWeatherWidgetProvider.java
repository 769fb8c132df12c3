/*
 * Binds weather widgets, fetches weather at once through MegaWeather.bindWidget, and schedules
 * MegaWeatherService to run about hourly, starting one minute from now. Deleting widgets calls
 * stopServiceAfterLastWidget with the same service class and request code.
 */
package com.home.transparent.launcher.widgets.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widget.MegaWidgetProvider;

import java.util.Calendar;

public class MegaWeatherWidgetProvider extends MegaWidgetProvider {

    /**
     * Must match the request code passed to stopServiceAfterLastWidget so the alarm's
     * PendingIntent can be found again.
     */
    private static final int pendingRequestCode = 1003;

    private PendingIntent service = null;
    long minute = 60 * 1000;

    @Override
    public void onBind(Context context, MegaWidgetManager appWidgetManager, int appWidgetId) {
        // The base class's binding runs before this widget's own drawing.
        super.onBind(context, appWidgetManager, appWidgetId);

        MegaWeather myWeather = new MegaWeather(context);
        myWeather.bindWidget(appWidgetId);
        sendUpdateIntent(context);
    }


    public void sendUpdateIntent(final Context context) {

        
        // Background AlarmManager
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        // First run is now + 60000 ms, so a widget bound at 10:00:00 is next updated around 10:01
        // and then about hourly; inexact repeating lets the system shift these times.
        long firstTime = c.getTimeInMillis() + minute;

        Intent weatherIntent = new Intent(context, MegaWeatherService.class);

        Log.d("MyClockWidgetProvider", " firstTime: " + firstTime);
        if (service == null) {
            // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent; the field only
            // caches it for this provider instance.
            service = PendingIntent.getService(context, pendingRequestCode, weatherIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        m.setInexactRepeating(AlarmManager.RTC, firstTime, AlarmManager.INTERVAL_HOUR, service);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d("MyClockWidgetProvider", "onDeleted");
        stopServiceAfterLastWidget(context, MegaWeatherService.class, pendingRequestCode);
    }
}
