/*
 * Drives the weather widget: the constructor reads the font and color preferences and creates a
 * Volley request queue. getWeather takes a WOEID from preferences or from CurrentLocation and asks
 * YahooClient for weather asynchronously; setWeather copies the result into instance fields.
 * runAndUpdateTheWidget then redraws every MegaWeatherWidgetProvider widget from those fields,
 * drawing the condition icon tinted with the text color. When no WOEID is found, the description
 * becomes a status message and the widgets redraw at once.
 */
package com.home.transparent.launcher.widgets.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.widget.MegaWidgetManager;

public class MegaWeather {

    /**
     * Preference keys for this widget's font, color, unit and location, read here and by other
     * screens.
     */
    public static String TEMP_TEXT_COLOR = "MyWeather_textColor";
    public static String TEMP_TEXT_FONT = "MyWeather_textFont";

    public static String TEMP_UNIT = "MyWeather_temp_unit";
    
    public static String TEMP_CITY = "MyWeather_cityName";
    public static String TEMP_COUNTRY = "MyWeather_country";
    public static String TEMP_WOEID = "MyWeather_woeid";

    /**
     * Unit used when TEMP_UNIT has never been stored.
     */
    public static final String TEMP_DEFAULT_UNIT = "f";
    public static final int TempSize = 30;  // 35ºF 
    public static final int DetailSize = 10; //Rain, Sunny, Windy 

    /**
     * Placeholder values: a redraw before any response shows blank text, and code -1 falls outside
     * 0..47, so the error icon is drawn.
     */
    String temp = " ";  
    String tempUnit = " ";
    String location = " ";
    String weatherDes = " ";
    int code = -1;
    String TAG = "MegaWeather";
    Context context;

    Typeface typeface;
    int textColor;
    MegaWidgetManager megaWidgetManager;
    ComponentName thisWidget;
    
    private SharedPreferences prefs;
    private RequestQueue requestQueue;

    public MegaWeather(final Context ctx) {
        context = ctx;
        // Each MegaWeather builds its own request queue, so every service start or bind creates a
        // new one.
        requestQueue = Volley.newRequestQueue(ctx);
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int fontSelected = prefs.getInt(MegaWeather.TEMP_TEXT_FONT, 0);
        String[] fontfiles = ctx.getResources().getStringArray(R.array.font_files);
        // Same mapping as the clock: 0 is the default typeface and n > 0 loads font_files[n - 1].
        if (fontSelected != 0) {
            typeface = Typeface.createFromAsset(ctx.getAssets(), fontfiles[fontSelected - 1]);
        } else {
            typeface = Typeface.DEFAULT;
        }
        textColor = prefs.getInt(MegaWeather.TEMP_TEXT_COLOR, Color.WHITE);
        megaWidgetManager = MegaWidgetManager.getInstance();
        thisWidget = new ComponentName(ctx, MegaWeatherWidgetProvider.class);
    }


    public void runAndUpdateTheWidget() {
        // Widgets without a view yet are skipped; bindWidget draws those.
        int[] ids = megaWidgetManager.getAppWidgetIds(thisWidget);
        Log.d(TAG, "update Weather Widgets " + ids.length);
        for (int id : ids) {
            View view = megaWidgetManager.getAppWidgetViews(id);
            if (view != null) {
                megaWidgetManager.updateAppWidget(id, updateCustomView(view));
            }
        }
    }

    public void bindWidget(int widgetId) {
        View msgView = LayoutInflater.from(context).inflate(R.layout.weather_widget, null);
        Log.d(TAG, "bindWidget id: " + widgetId + " view: " + msgView);
        // Draws the current placeholder values first; getWeather then fetches data and redraws
        // when the response arrives.
        megaWidgetManager.updateAppWidget(widgetId, updateCustomView(msgView));
        ComponentName pendingCompName = new ComponentName(context,
                WeatherMainActivity.class);
        megaWidgetManager.setPendingComponentNameInfo(widgetId, pendingCompName);
        getWeather();
    }
    
    public void getWeather() {
        String woeid = prefs.getString (TEMP_WOEID, null);
        Log.d(TAG, "getWeather WOEID ["+woeid+"]");

        // With no stored WOEID, CurrentLocation is asked for one; if it also yields null, the else
        // branch below shows a status message.
        if (woeid == null) {
            CurrentLocation currentLocation = new CurrentLocation (context);
            woeid = currentLocation.getWoeid();
        }
        if (woeid != null) {
            String unit = prefs.getString(TEMP_UNIT, TEMP_DEFAULT_UNIT);

            YahooClient.getWeather(woeid, unit, requestQueue, context,
                    new YahooClient.WeatherClientListener() {
                        @Override
                        public void onWeatherResponse(Weather weather) {
                            // The callback may run well after bindWidget returns; setWeather also
                            // handles a null result.
                            setWeather(weather);
                        }
                    });
        } else {
            // A connected device with no resolvable location shows "Set location"; without a
            // connection it shows "No internet".
            if (checkInternetConnection(context)){
                weatherDes = "Set location";
            }else{
                weatherDes = "No internet";
            }
            runAndUpdateTheWidget();
        }
    }


    public void setWeather(Weather weather) {
        // On a null result, only the description changes; the previous temperature, location and
        // code are kept.
        if (weather != null) {
            temp = String.valueOf(weather.condition.temp);
            tempUnit = weather.units.temperature;
            weatherDes = weather.condition.description;
            location = weather.location.name;
            code = weather.condition.code;
        } else {
            weatherDes = "Data not found";
        }
        runAndUpdateTheWidget();
    }
    
    public static boolean checkInternetConnection(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true only when an active network exists and is both available and connected;
            // any exception counts as no connection.
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private View updateCustomView(View msgView) {
        TextView wetherDesView = (TextView) msgView.findViewById(R.id.descrWeatherWidget);
        TextView tempView = (TextView) msgView.findViewById(R.id.tempWidget);
        TextView locationView = (TextView) msgView.findViewById(R.id.locationWidget);
        TextView tempUnitView = (TextView) msgView.findViewById(R.id.tempUnitWidget);
        ImageView imgWeatherView = (ImageView) msgView.findViewById(R.id.imgWeatherWidget);
        setText(weatherDes, wetherDesView);
        setText(temp, tempView);
        setText(location, locationView);
        setText(tempUnit, tempUnitView);
        setDrawableBitmap(code, imgWeatherView);
        return msgView;
    }
    
    /**
     * Set meteorological weather images of yahoo weather API codes
     * @param code
     * @param imgView
     */
    private void setDrawableBitmap(int code, ImageView imgView) {
        
        int wether_resId = R.drawable.weather_error;
        // Only codes 0 to 47 map to weather_<code>; anything else, such as -1 or 3200, keeps
        // weather_error.
        if (code >= 0 && code <= 47)
            wether_resId = context.getResources().getIdentifier("weather_"+code, "drawable", context.getPackageName());
            Paint paint = new Paint();
            // Each channel is scaled by the matching textColor channel / 255, then the color 1
            // (blue + 1) is added; a white icon pixel with a red textColor becomes (255, 0, 1),
            // and alpha is unchanged.
            ColorFilter filter = new LightingColorFilter (textColor, 1);
        paint.setColorFilter (filter);
        
            Bitmap sourceBitmap = Bitmap.createBitmap(BitmapFactory
                    .decodeResource(context.getResources(), wether_resId));
            // The decoded bitmap may be immutable: the source is drawn through the filter onto a
            // blank mutable ARGB_8888 bitmap of its size.
            Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas (resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        imgView.setImageBitmap(resultBitmap);
    }

    /**
     * A null value leaves the view's previous text, font and color untouched.
     */
    public void setText (String text,TextView textView) {
        if (text != null) {
            textView.setTypeface(typeface);
            textView.setTextColor(textColor);
            textView.setText(text);
        }
    }
}
