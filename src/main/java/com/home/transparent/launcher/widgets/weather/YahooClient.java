/*
 * getWeather builds the URL from WEATHER_URL through RequestToServer.serverUrl and queues a Volley
 * StringRequest. On success the body goes through parseResponse and replaces the stored body only
 * if it parsed; either way the listener gets the result. On a network error the listener gets null
 * and the stored body is left alone. parseResponse is public and static, so a stored body can be
 * fed back through it.
 */
package com.home.transparent.launcher.widgets.weather;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.home.transparent.launcher.themes.RequestToServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the weather of a WOEID from the weather service as JSON and keeps the last body read
 * in the default shared preferences under WEATHER_PREF, to be shown again offline.
 */
public class YahooClient {
	/**
	 * Key of the raw JSON body, not of a parsed object.
	 */
	public static final String WEATHER_PREF = "WEATHER_PREF";
	private static final String TAG = "YahooClient";
	/** Weather of the WOEID w in the unit u (c or f). */
	static final String WEATHER_URL = "http://weather.yahooapis.com/forecast?w=%s&u=%s";

	public interface WeatherClientListener {
		void onWeatherResponse(Weather weather);
	}

	/**
	 * Answers on the main thread with the weather, or null when the request fails or the body
	 * cannot be read.
	 */
	public static void getWeather(String woeid, String unit, RequestQueue queue, final Context context,
			final WeatherClientListener listener) {
		// woeid and unit go in as given, unescaped; a null woeid becomes the text null.
		String url = RequestToServer.serverUrl(String.format(WEATHER_URL, woeid, unit));
		Log.d(TAG, "getWeather " + url);
		queue.add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Weather weather = parseResponse(response);
				// A body that fails to parse is not stored, so the preference keeps the last one
				// that did.
				if (weather != null) {
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString(WEATHER_PREF, response).commit();
				}
				// Called with null too, so every listener has to handle it.
				listener.onWeatherResponse(weather);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "getWeather failed " + error);
				listener.onWeatherResponse(null);
			}
		}));
	}

	/**
	 * Every key is required: one that is missing or of the wrong type throws JSONException and the
	 * result is null, never a half-filled Weather. Field names differ from keys, e.g. text becomes
	 * description, and low and high become tempMin and tempMax.
	 */
	public static Weather parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Weather weather = new Weather();
			JSONObject units = json.getJSONObject("units");
			weather.units.temperature = units.getString("temperature");
			weather.units.distance = units.getString("distance");
			weather.units.pressure = units.getString("pressure");
			weather.units.speed = units.getString("speed");
			JSONObject location = json.getJSONObject("location");
			weather.location.name = location.getString("name");
			weather.location.region = location.getString("region");
			weather.location.country = location.getString("country");
			JSONObject condition = json.getJSONObject("condition");
			weather.condition.code = condition.getInt("code");
			weather.condition.temp = condition.getInt("temp");
			weather.condition.description = condition.getString("text");
			JSONObject wind = json.getJSONObject("wind");
			weather.wind.direction = wind.getInt("direction");
			// Decimal values are read as double and narrowed to float.
			weather.wind.speed = (float) wind.getDouble("speed");
			JSONObject atmosphere = json.getJSONObject("atmosphere");
			weather.atmosphere.humidity = atmosphere.getInt("humidity");
			weather.atmosphere.visibility = (float) atmosphere.getDouble("visibility");
			weather.atmosphere.pressure = (float) atmosphere.getDouble("pressure");
			JSONObject astronomy = json.getJSONObject("astronomy");
			weather.astronomy.sunRise = astronomy.getString("sunrise");
			weather.astronomy.sunSet = astronomy.getString("sunset");
			JSONArray forecasts = json.getJSONArray("forecasts");
			// An empty forecasts array gives an empty list, not an error.
			for (int i = 0; i < forecasts.length(); i++) {
				JSONObject day = forecasts.getJSONObject(i);
				Forecast forecast = new Forecast();
				forecast.day = day.getString("day");
				forecast.date = day.getString("date");
				forecast.tempMin = day.getInt("low");
				forecast.tempMax = day.getInt("high");
				forecast.code = day.getInt("code");
				forecast.description = day.getString("text");
				weather.forecasts.add(forecast);
			}
			return weather;
		} catch (JSONException e) {
			Log.d(TAG, "parseResponse " + e);
			// The error is only logged; callers see just null.
			return null;
		}
	}
}
