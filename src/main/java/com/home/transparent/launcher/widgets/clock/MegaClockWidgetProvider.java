/*
 * Binds clock widgets and schedules an inexact repeating alarm that starts MegaClockService about
 * once a minute. When widgets are deleted, the base class's stopServiceAfterLastWidget receives
 * the same service class and request code used to schedule the alarm.
 */
package com.home.transparent.launcher.widgets.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.home.transparent.launcher.Log;
import com.home.transparent.launcher.widget.MegaWidgetManager;
import com.home.transparent.launcher.widget.MegaWidgetProvider;

public class MegaClockWidgetProvider extends MegaWidgetProvider{

    /**
     * The alarm's PendingIntent and the one passed to stopServiceAfterLastWidget must share this
     * request code to match.
     */
    private static final int pendingRequestCode = 1002;
    /**
     * One minute in milliseconds, 60 * 1000 = 60000, used as both the trigger time and the repeat
     * interval.
     */
    long minute = 60*1000;
    /**
     * Held per provider instance; onDeleted finds the alarm's PendingIntent by its request code.
     */
    private PendingIntent service = null;
    
    @Override
    public void onBind(final Context context , final MegaWidgetManager appWidgetManager,int appWidgetId) {
        MegaClockWidget clockWidget = new MegaClockWidget(context);
        clockWidget.bindWidget(appWidgetId);
        sendUpdateIntent(context);
    }

    /**
     * This method sets the Alarm Manager to update the time in the widget
     * every minute
     * @param context
     */
    public void sendUpdateIntent(final Context context) {
            
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent clockIntent = new Intent(context, MegaClockService.class);
        // FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent before creating a new
        // one; the field only avoids rebuilding it within this provider instance.
        if (service == null) {
            service = PendingIntent.getService(context, pendingRequestCode, clockIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // RTC alarms do not wake the device, and inexact repeating lets the system batch
        // deliveries, so updates arrive about every 60000 ms rather than on exact minute
        // boundaries.
        m.setInexactRepeating(AlarmManager.RTC, minute , minute, service);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d ("MyClockWidgetProvider", "onDeleted");
        stopServiceAfterLastWidget(context, MegaClockService.class, pendingRequestCode);
    }
}
