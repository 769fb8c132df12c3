package com.home.transparent.launcher.search;

import android.content.Intent;

/**
 * Model classe for the list view in data
 * 
 */

public class SearchItem {
	public Intent intent;
	public String label;
	
	public SearchItem(CharSequence title, Intent intent) {
		// title must be a String at runtime; any other CharSequence throws ClassCastException.
		this.label = (String)title;
		this.intent = intent;
	}

}
