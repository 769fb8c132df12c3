/*
 * Started by the weather alarm; each start builds a fresh MegaWeather and requests weather, and
 * the widgets are redrawn when the response arrives. onBind returns null, so the service can only
 * be started, not bound.
 */
package com.home.transparent.launcher.widgets.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MegaWeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

            MegaWeather  myWeather = new MegaWeather(this);
            myWeather.getWeather();
       
        Log.d("MyClockWidgetProvider", "ClockService: timeUpdate");
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy() { 
        Log.d("MyClockWidgetProvider", "ClockService: onDestroy");
        super.onDestroy();
    }
}
