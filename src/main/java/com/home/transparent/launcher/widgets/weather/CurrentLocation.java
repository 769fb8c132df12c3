package com.home.transparent.launcher.widgets.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.home.transparent.launcher.themes.RequestToServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The WOEID of the city nearest to the device's last known location.
 */
public class CurrentLocation {
	static final String LOCATION_WOEID = "CurrentLocation_woeid";
	/** The city nearest to lat, lon. */
	static final String NEAREST_URL = "http://where.yahooapis.com/nearest?lat=%s&lon=%s";
	private static final String TAG = "CurrentLocation";
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final SharedPreferences prefs;

	public CurrentLocation(Context context) {
		this.context = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns at once the WOEID last found for the device's location, or null before any was
	 * found, and looks it up again in the background.
	 */
	public String getWoeid() {
		final Location location = lastKnownLocation();
		if (location != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String body = RequestToServer.requestServer(context, String.format(Locale.US, NEAREST_URL,
							location.getLatitude(), location.getLongitude()));
					try {
						if (body != null) {
							prefs.edit().putString(LOCATION_WOEID, new JSONObject(body).getString("woeid")).commit();
						}
					} catch (JSONException e) {
						Log.d(TAG, "nearest city " + e);
					}
				}
			}, TAG).start();
		}
		return prefs.getString(LOCATION_WOEID, null);
	}

	/** The newest last known location of the providers, or null. */
	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (RuntimeException e) {
				// SecurityException without the location permission, IllegalArgumentException for a
				// provider the device lacks.
				Log.d(TAG, provider + ": " + e);
			}
		}
		return best;
	}
}
