/*
 * Supplies one DayForecastFragment per page for a view pager, each titled with today's date plus
 * the page offset. numDays sets the page count, and getItem indexes the forecast list directly, so
 * numDays must not exceed its size.
 */
package com.home.transparent.launcher.widgets.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The FragmentStatePagerAdapter for the daily forecast pages.
 */
public class DailyForecastPageAdapter extends FragmentStatePagerAdapter {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("EE, dd MMM ");
    private int numDays;
    private ArrayList<Forecast> forecast;

    Weather.Units units;

    public DailyForecastPageAdapter(int numDays, FragmentManager fm,final ArrayList<Forecast> forecast,Weather.Units units ) {
        super(fm);
        this.numDays = numDays;
        this.forecast = forecast;
        this.units = units;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Date d = new Date();
        Calendar gc = new GregorianCalendar();
        gc.setTime(d);
        // Page 0 is today and page 2 is two days later; Calendar.add rolls over month and year
        // ends.
        gc.add(Calendar.DATE, position);
        return sdf.format(gc.getTime());
    }

    @Override
    public Fragment getItem(int num) {
        // The fragment state adapter calls this only when it needs a fresh fragment; recreated
        // ones restore the same data from their arguments.
        Forecast dayForecast = forecast.get(num);
        DayForecastFragment f = new DayForecastFragment();
        f.setForecast(dayForecast,units);
        return f;
    }

    @Override
    public int getCount() {
        return numDays;
    }
}
