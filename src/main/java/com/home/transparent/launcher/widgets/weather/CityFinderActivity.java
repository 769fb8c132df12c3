/*
 * search() builds the request URL from CITY_URL through RequestToServer.serverUrl and queues a
 * Volley JSON array request, whose response refills the adapter's display strings and the cities
 * list together. A row tap reads the city at the same position, stores its woeid, name and country
 * under MegaWeather's TEMP_ keys in default shared preferences, and closes the activity. The
 * request queue is created in onCreate and stopped in onDestroy.
 */
package com.home.transparent.launcher.widgets.weather;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.themes.RequestToServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches cities by name and stores the one picked as the weather location.
 */
public class CityFinderActivity extends Activity {
	/** Cities whose name holds q, at most count. */
	static final String CITY_URL = "http://where.yahooapis.com/cities?q=%s&count=%d";

	private RequestQueue requestQueue;
	EditText cityEdit;
	ListView cityList;
	/**
	 * Display strings, index-aligned with cities; onResponse clears and fills both together.
	 */
	ArrayAdapter<String> adapter;
	/** The cities listed, as they came from the service. */
	ArrayList<JSONObject> cities = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_finder_layout);
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		cityEdit = (EditText) findViewById(R.id.cityEdit);
		cityList = (ListView) findViewById(R.id.cityList);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		cityList.setAdapter(adapter);

		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		cityEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, not only a search key, starts a search and consumes the
				// event.
				search();
				return true;
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cities directly, which works because each city is added right
				// after its label.
				JSONObject city = cities.get(position);
				PreferenceManager.getDefaultSharedPreferences(CityFinderActivity.this).edit()
						.putString(MegaWeather.TEMP_WOEID, city.optString("woeid"))
						.putString(MegaWeather.TEMP_CITY, city.optString("name"))
						.putString(MegaWeather.TEMP_COUNTRY, city.optString("country")).commit();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void search() {
		String name = cityEdit.getText().toString().trim();
		// Blank or whitespace-only input sends no request and leaves the old results in place.
		if (name.length() == 0) {
			return;
		}
		String url;
		try {
			url = RequestToServer.serverUrl(String.format(CITY_URL, URLEncoder.encode(name, "UTF-8"),
					Config.MAX_CITY_RESULT));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this cannot happen.
			throw new AssertionError(e);
		}
		requestQueue.add(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				// The old results go even when the new response is empty.
				cities.clear();
				adapter.clear();
				// Shows at most Config.MAX_CITY_RESULT rows even if the service returns more.
				for (int i = 0; i < response.length() && i < Config.MAX_CITY_RESULT; i++) {
					try {
						JSONObject city = response.getJSONObject(i);
						adapter.add(city.getString("name") + ", " + city.getString("region") + ", "
								+ city.getString("country"));
						cities.add(city);
					} catch (JSONException e) {
						break;
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "City search failed", Toast.LENGTH_LONG).show();
			}
		}));
	}
}
