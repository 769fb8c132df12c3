/*
 * Shows the detailed weather screen and reloads it on every resume and on each tap of the refresh
 * icon. refreshData takes the WOEID from preferences, or from CurrentLocation if none is stored.
 * When online it requests weather through YahooClient on this activity's Volley queue. When
 * offline it parses the raw response cached under YahooClient.WEATHER_PREF instead. Either way the
 * result fills the views through setWeatherDetails and is passed to MegaWeather.setWeather. With
 * no WOEID at all, an online device gets a dialog leading to CityFinderActivity and an offline one
 * gets a toast.
 */
package com.home.transparent.launcher.widgets.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.home.transparent.launcher.R;

public class WeatherMainActivity extends FragmentActivity {
	
	/**
	 * Log tag for every Log call in this activity; its value differs from the class name, so
	 * filter logs by this string.
	 */
	String TAG = "SearchActivity";
	/**
	 * Created in onCreate, shared by every YahooClient request made from refreshData, and stopped
	 * in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Default shared preferences, read for the WOEID, temperature unit and cached response; stays
	 * non-null once onCreate has run.
	 */
	private SharedPreferences prefs;
	
	//UI views
	SmoothProgressBar progressBar;
	TextView tvLocation,tvTemperature,tvDescrWeather,tvTempUnit,tvTempMax,tvTempMin,tvPress,tvPressStatus;
	TextView tvHum,tvWindSpeed,tvWindDeg,tvVisibility,tvSunrise,tvSunset,tvLinetext;
	ImageView weatherImage,refreshView,optionsView;
	private ViewPager pager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_main_layout);
		Log.d(TAG, "onCreate");
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(WeatherMainActivity.this);
		
		progressBar = (SmoothProgressBar) findViewById(R.id.pocketProgressbar);
		tvDescrWeather=(TextView) findViewById(R.id.descrWeather);
		tvLocation=(TextView) findViewById(R.id.location);
		tvTemperature=(TextView) findViewById(R.id.temp);
		tvTempUnit=(TextView) findViewById(R.id.tempUnit);
		tvTempMin=(TextView) findViewById(R.id.tempMin);
		tvTempMax=(TextView) findViewById(R.id.tempMax);
		tvLinetext=(TextView) findViewById(R.id.lineTxt);
		
		tvHum=(TextView) findViewById(R.id.humidity);
		tvWindSpeed=(TextView) findViewById(R.id.windSpeed);
		tvWindDeg=(TextView) findViewById(R.id.windDeg);
		
		tvPress=(TextView) findViewById(R.id.pressure);
		tvPressStatus=(TextView) findViewById(R.id.pressureStat);
		tvVisibility=(TextView) findViewById(R.id.visibility);
		weatherImage =(ImageView) findViewById(R.id.imgWeather);
		
	    tvSunrise=(TextView) findViewById(R.id.sunrise);
	    tvSunset=(TextView) findViewById(R.id.sunset);
	    
	    refreshView = (ImageView) findViewById(R.id.refresh_view);
	    optionsView= (ImageView) findViewById(R.id.options_view);
	    pager = (ViewPager) findViewById(R.id.pager);
		
	    // Hidden until a request starts; refreshData shows it before calling YahooClient and the
	    // response callback hides it again.
	    progressBar.setVisibility(View.INVISIBLE);
	    refreshView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();
				
			}
		});
	    optionsView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(WeatherMainActivity.this, WeatherSettingsActivity.class);
                startActivity(i);
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and again after returning from WeatherSettingsActivity or
		// CityFinderActivity, so a changed unit or location is picked up.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		// Each creation starts a queue of its own, with its own threads.
		requestQueue.stop();
		super.onDestroy();
	}
	
	private void refreshData(){
		if(prefs!=null){
			String woeid = prefs.getString(MegaWeather.TEMP_WOEID, null);
			Log.d(TAG,"WOEID ["+woeid+"]");
			// No stored WOEID, so try the device location; it may still yield null, which leads to
			// the no-location branch below.
			if(woeid==null) {
				//fall back to the current location
				CurrentLocation currentLocation = new CurrentLocation(WeatherMainActivity.this);
				woeid = currentLocation.getWoeid();
			} 
			
			if(woeid!=null){
				//request weather details
				if(checkInternetConnection(WeatherMainActivity.this)) {
					String tempUnit = prefs.getString(MegaWeather.TEMP_UNIT, MegaWeather.TEMP_DEFAULT_UNIT);
					progressBar.setVisibility(View.VISIBLE);
				    progressBar.progressiveStart();
					// The callback can arrive after the user has left, so the progress bar is
					// stopped first in every case. The views and MegaWeather are touched only
					// while the activity is not finishing and a Weather was returned.
					YahooClient.getWeather(woeid, tempUnit, requestQueue, this, new YahooClient.WeatherClientListener() {
						@Override public void onWeatherResponse(Weather weather) {
							progressBar.progressiveStop();
							progressBar.setVisibility(View.INVISIBLE);
							if(!isFinishing() && weather!=null){
								setWeatherDetails(weather);
								MegaWeather megaWeather = new MegaWeather(WeatherMainActivity.this);
								megaWeather.setWeather(weather);
							}
						} 
					});
				} else {
					// Offline: reuse the last raw response kept in preferences; if none is stored,
					// nothing on screen changes.
					String resp = prefs.getString(YahooClient.WEATHER_PREF, null);
					if(!isFinishing() && resp!=null){
						Weather weather =  YahooClient.parseResponse(resp);
						setWeatherDetails(weather);
						MegaWeather megaWeather = new MegaWeather(WeatherMainActivity.this);
						megaWeather.setWeather(weather);
					}
				}
			} else {
				//check internet connection
					if(checkInternetConnection(WeatherMainActivity.this)) {
						if(!isFinishing()){
							createAlertAndMove();
						}
					}
					else
						Toast.makeText(getApplicationContext(), "Not Internet Connection", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Cancel closes the dialog and finishes the activity, since there is nothing to show. Search
	 * opens CityFinderActivity and leaves this activity alive, so onResume refreshes with the
	 * chosen city on return.
	 */
	public void createAlertAndMove(){
    	final Dialog dialog = new Dialog(WeatherMainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.launcher_custom_dialog);	
		setSmallDialogProperties(dialog);
		
		TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText("Search Location");
		TextView dialog_body = (TextView)dialog.findViewById(R.id.dialog_body);
		dialog_body.setText("Search City to show weather details");
		
		Button cancel_button = (Button)dialog.findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		Button ok_button = (Button)dialog.findViewById(R.id.ok_button);
		ok_button.setText("Search");
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), CityFinderActivity.class));
				dialog.dismiss();
			}
		});
		dialog.show();
    }
	
	/**
	 * Sizes the dialog to 80% of the screen width and 40% of its height, for example 864 by 768
	 * pixels on a 1080 by 1920 display, over a transparent window background.
	 */
	public void setSmallDialogProperties(Dialog dialog){
		int dialogWidth;
		int dialogHeight;
		double dialogWidthPercent = 0.8;
		double dialogHeightPercent = 0.4;		
		dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels*dialogWidthPercent);
		dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels*dialogHeightPercent);		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		                            
	    dialog.getWindow().setLayout(dialogWidth, dialogHeight);
	}
	
	/**
	 * Ignores a null Weather. Otherwise it expects at least one forecast, because the first entry
	 * supplies today's minimum and maximum.
	 */
	public void setWeatherDetails(Weather weather){
		if(weather!=null){
			tvDescrWeather.setText(weather.condition.description);
			tvLocation.setText(weather.location.name+", "+weather.location.region+
					", "+weather.location.country);
			tvTemperature.setText(weather.condition.temp+"");
			// Colour of the line under the temperature, chosen from the temperature band computed
			// by getResource.
			int resId = getResource(weather.units.temperature, weather.condition.temp);
			tvLinetext.setBackgroundResource(resId);
			tvTempUnit.setText(weather.units.temperature);
			tvTempMin.setText(weather.forecasts.get(0).tempMin+" "+weather.units.temperature);
			tvTempMax.setText(weather.forecasts.get(0).tempMax+" "+weather.units.temperature);
			tvHum.setText(weather.atmosphere.humidity+" %");
			tvWindSpeed.setText(weather.wind.speed+" "+weather.units.speed);
			tvWindDeg.setText(weather.wind.direction+"°");
			tvPress.setText(weather.atmosphere.pressure+" "+weather.units.pressure);
			tvVisibility.setText(weather.atmosphere.visibility+" "+weather.units.distance);
			tvSunrise.setText(weather.astronomy.sunRise);
			tvSunset.setText(weather.astronomy.sunSet);
			int code = weather.condition.code;
			// Looks up a drawable named "weather_" plus the condition code, for example weather_32
			// for code 32; getIdentifier returns 0 when no drawable has that name.
			final int wether_resId = getResources().getIdentifier("weather_"+code, "drawable", getPackageName());
			weatherImage.setImageResource(wether_resId);
			
			// A new adapter is built on each update, with one page per forecast entry.
			DailyForecastPageAdapter adapter = new DailyForecastPageAdapter(weather.forecasts.size(), getSupportFragmentManager(), weather.forecasts, weather.units);
	        pager.setAdapter(adapter);
		}
	}
	
	/**
	 * Returns true only when there is an active network and it is both available and connected.
	 * Any exception, such as a missing service, is printed and treated as offline.
	 */
	public static boolean checkInternetConnection(Context ctx) {

		try {
			ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connec.getActiveNetworkInfo() != null) {
				if (connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Any unit other than "°C" (ignoring case) is treated as Fahrenheit; for example 77 becomes
	 * (77 - 32) / 1.8 = 25.
	 */
	private float convertToC(String unit, float val){
		float temp = val;
		if(!unit.equalsIgnoreCase("\u00B0C")){
			temp = (float) ((temp - 32F)/1.8);
		}
		return temp;
	}
	
	/**
	 * Bands the Celsius value: below 10 is blue, 10 to 24 inclusive is green, above 24 is red. For
	 * example 77 °F converts to 25 and picks red, while 50 °F converts to 10 and picks green.
	 */
	private int getResource(String unit, float val){
		float temp = convertToC(unit, val);
		Log.d(TAG, "Temp ["+temp+"]");
		int resId = 0;
		if(temp<10){
			resId = R.drawable.line_shape_blue;
		} else if(temp>=10 && temp<=24){
			resId = R.drawable.line_shape_green;
		} else if(temp>24){
			resId = R.drawable.line_shape_red;
		}
		return resId;
	}

}
