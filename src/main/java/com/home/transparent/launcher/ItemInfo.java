package com.home.transparent.launcher;

import android.content.ContentValues;

/**
 * An item of the home screen or the drawer, with the place it takes.
 */
public class ItemInfo {
	public long id = -1;
	public int itemType;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	public String title;

	/**
	 * Writes the fields of this item to the database.
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		values.put("title", title);
	}
}
