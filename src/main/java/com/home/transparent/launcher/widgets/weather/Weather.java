/*
 * Plain holder of one weather report, filled field by field by YahooClient.parseResponse: a
 * public-field nested object for each section of the JSON body, plus one Forecast per forecast
 * day. Of the nested classes only Units implements Serializable.
 */
package com.home.transparent.launcher.widgets.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The weather of one place: its units, the current condition and the coming days.
 */
public class Weather {
	public Units units = new Units();
	public Condition condition = new Condition();
	public Location location = new Location();
	public Wind wind = new Wind();
	public Atmosphere atmosphere = new Atmosphere();
	public Astronomy astronomy = new Astronomy();
	/**
	 * Starts empty; parseResponse appends the days in the order of the forecasts array.
	 */
	public ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

	public static class Units implements Serializable {
		public String temperature;
		public String distance;
		public String pressure;
		public String speed;
	}

	public static class Condition {
		public int code;
		public int temp;
		public String description;
	}

	public static class Location {
		public String name;
		public String region;
		public String country;
	}

	public static class Wind {
		public int direction;
		public float speed;
	}

	public static class Atmosphere {
		public int humidity;
		public float visibility;
		public float pressure;
	}

	public static class Astronomy {
		public String sunRise;
		public String sunSet;
	}
}
