/*
 * Serializable record of one forecast day, passed to DayForecastFragment through its argument
 * bundle.
 */
package com.home.transparent.launcher.widgets.weather;

import java.io.Serializable;

/**
 * forecast for one day.
 */
public class Forecast implements Serializable {

    public String day;
    public String date;
    public int tempMin, tempMax;
    public int code;
    public String description;

}
