package com.home.transparent.launcher.widgets.weather;

/**
 * Not final, so any class can change the value at runtime.
 */
public class Config {

    /**
    * The maximum number of city results.
    */
    public static int MAX_CITY_RESULT = 10;
}
