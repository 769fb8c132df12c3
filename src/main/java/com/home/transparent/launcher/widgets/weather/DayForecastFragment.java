/*
 * Shows one day's forecast: min and max temperature with the unit suffix, a description, and an
 * icon chosen by condition code. setForecast keeps the data both in fields and in the argument
 * bundle. onCreateView falls back to the bundle when the fields are empty, as in a fragment the
 * system rebuilt, and then setDetails fills the views.
 */
package com.home.transparent.launcher.widgets.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.transparent.launcher.R;

/**
 * One day of forecast fragment.
 */
public class DayForecastFragment extends Fragment {

    /**
     * Call setForecast before the view is created, since onCreateView reads the forecast and units
     * at once. They are kept in the arguments too, for the fragment the system recreates.
     */
    TextView tempMinView, tempMaxView;
    TextView descWeatherView;
    private ImageView iconWeather;
    private Forecast dayForecast;
    Weather.Units units;

    public void setForecast(Forecast dayForecast,Weather.Units units ) {
        this.dayForecast = dayForecast;
        this.units = units;
        Bundle args = new Bundle();
        // The keys "forecast" and "units" must match the reads in onCreateView.
        args.putSerializable("forecast", dayForecast);
        args.putSerializable("units", units);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dayforecast_fragment, container, false);
        // Only dayForecast is checked; units is restored with it, since setForecast always sets
        // both.
        if (dayForecast == null) {
            dayForecast = (Forecast) getArguments().getSerializable("forecast");
            units = (Weather.Units) getArguments().getSerializable("units");
        }
        tempMinView = (TextView) v.findViewById(R.id.tempMin_forcast);
        tempMaxView = (TextView) v.findViewById(R.id.tempMax_forcast);
        iconWeather = (ImageView) v.findViewById(R.id.imgWeather_forcast);
        descWeatherView = (TextView) v.findViewById(R.id.descrWeather_forcast);
        setDetails();
        return v;
    }

    /**
     * Display the one day of forecast information.
     */
    public void setDetails() {
        // The icon is found by name, so code 32 looks up drawable weather_32; getIdentifier
        // returns 0 when no such drawable exists.
        int wether_resId = getResources().getIdentifier("weather_" + dayForecast.code, "drawable", getActivity().getPackageName());
        iconWeather.setImageResource(wether_resId);
        descWeatherView.setText(dayForecast.description);
        
        // The unit string is appended straight after the number, for example "Min: 12" followed by
        // units.temperature.
        tempMinView.setText("Min: "+ dayForecast.tempMin + units.temperature);
        tempMaxView.setText("Max: "+ dayForecast.tempMax + units.temperature);
    }
}
