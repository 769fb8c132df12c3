/*
 * Receives broadcasts and, unless the broadcast is boot completion, asks a new MegaWeather to
 * fetch fresh weather whenever NetworkUtils reports a status other than TYPE_NOT_CONNECTED.
 */
package com.home.transparent.launcher.widgets.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        int status = NetworkUtils.getConnectivityStatus(context);
        Log.d("NetworkChangeReceiver", "NetworkChangeReceiver status: "+status);
        if(!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && status!=NetworkUtils.TYPE_NOT_CONNECTED){  
        	MegaWeather myWeather = new MegaWeather(context);
        	myWeather.getWeather();
        }
    }
}
