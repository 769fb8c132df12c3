/*
 * Keeps the launchable apps, rebuilt from the package manager by loadAllApps, with hidden state
 * kept as a string set of flattened component names in the shared preferences. Home-screen items
 * live in one SQLite table; loadWorkspaceItems turns its rows back into ApplicationInfo or
 * MegaWidgetInfo objects. After a reload or a hide change, the model tells the Callbacks
 * registered through setCallbacks. The constructor already loads the apps, before any callbacks
 * can be set, so that first load notifies no one.
 */
package com.home.transparent.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the list of launchable apps, which of them are hidden, and the items of the home screen.
 */
public class LauncherModel {
	private static final String TAG = "LauncherModel";
	public static final int ITEM_TYPE_APPLICATION = 0;
	public static final int ITEM_TYPE_MEGA_WIDGET = 5;
	/**
	 * Preferences key of the string set holding the flattenToString form of each hidden app's
	 * component.
	 */
	static final String HIDDEN_APPS = "HIDDEN_APPS";
	private static final String TABLE = "favorites";

	/** Told when the list of apps or one's hidden state changes. */
	public interface Callbacks {
		void bindAppsUpdated();
	}

	/**
	 * loadAllApps clears and refills this list in place, so anyone holding data sees the new
	 * contents.
	 */
	public static class AllAppsList {
		public final ArrayList<ApplicationInfo> data = new ArrayList<ApplicationInfo>();
	}

	/**
	 * The widgets bound in this process, by item id: widget ids and views last as long as the
	 * process, so a new home activity shows the same widgets again.
	 */
	final HashMap<Long, MegaWidgetInfo> mBoundWidgets = new HashMap<Long, MegaWidgetInfo>();
	private final LauncherApplication mApp;
	private final IconCache mIconCache;
	private final AllAppsList mBgAllAppsList = new AllAppsList();
	private final SQLiteOpenHelper mDbHelper;
	/**
	 * Null until setCallbacks is called; every notification checks for null first.
	 */
	private Callbacks mCallbacks;

	public LauncherModel(LauncherApplication app, IconCache iconCache) {
		mApp = app;
		mIconCache = iconCache;
		// Schema version 1: the table is created on first open, and onUpgrade does nothing.
		mDbHelper = new SQLiteOpenHelper(app, "launcher.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " title TEXT, intent TEXT, container INTEGER, screen INTEGER,"
						+ " cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
						+ " itemType INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		loadAllApps();
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public AllAppsList getmBgAllAppsList() {
		return mBgAllAppsList;
	}

	/**
	 * Falls back to serviceInfo when the resolve result carries no activity.
	 */
	public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
		if (info.activityInfo != null) {
			return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		} else {
			return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
	}

	/** Reads every launchable activity again, with its title, icon and hidden state. */
	public void loadAllApps() {
		PackageManager pm = mApp.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
		// An empty set is the default when no app has been hidden yet.
		Set<String> hidden = getPreferences().getStringSet(HIDDEN_APPS, new HashSet<String>());
		// One label cache is shared by all apps of a single reload and handed to the icon cache
		// with each app.
		HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
		mBgAllAppsList.data.clear();
		for (ResolveInfo info : apps) {
			ApplicationInfo app = new ApplicationInfo();
			app.componentName = getComponentNameFromResolveInfo(info);
			app.intent = new Intent(Intent.ACTION_MAIN);
			app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
			app.intent.setComponent(app.componentName);
			// With these flags, a launch starts the app in its own task, or brings an existing
			// task forward and resets it if needed.
			app.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			app.itemType = ITEM_TYPE_APPLICATION;
			app.isSystemApp = (info.activityInfo.applicationInfo.flags
					& android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
			// A hidden app is stored as 1 and a shown one as 0, matched by the exact flattened
			// component name.
			app.isHidden = hidden.contains(app.componentName.flattenToString()) ? 1 : 0;
			mIconCache.getTitleAndIcon(app, info, labelCache);
			mBgAllAppsList.data.add(app);
		}
		if (mCallbacks != null) {
			mCallbacks.bindAppsUpdated();
		}
	}

	/** Hides or shows an app in the drawer and the search; kept in the preferences. */
	public void setAppHidden(ApplicationInfo app, boolean hide) {
		// The set is copied before editing, because the set SharedPreferences returns must not be
		// changed in place.
		Set<String> hidden = new HashSet<String>(getPreferences().getStringSet(HIDDEN_APPS,
				new HashSet<String>()));
		if (hide) {
			hidden.add(app.componentName.flattenToString());
		} else {
			hidden.remove(app.componentName.flattenToString());
		}
		// commit writes synchronously, so the new set is stored before the callbacks are told.
		getPreferences().edit().putStringSet(HIDDEN_APPS, hidden).commit();
		// Only the object passed in is updated; other ApplicationInfo instances of the same app
		// keep their old value until the next reload.
		app.isHidden = hide ? 1 : 0;
		if (mCallbacks != null) {
			mCallbacks.bindAppsUpdated();
		}
	}

	private SharedPreferences getPreferences() {
		return mApp.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
	}

	/** Stores a new home-screen item and gives it its id. */
	public void addItemToDatabase(ItemInfo item) {
		ContentValues values = new ContentValues();
		// The item fills in its own columns; insert returns the new row id, or -1 if it fails, and
		// that becomes item.id.
		item.onAddToDatabase(values);
		item.id = mDbHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	/** Stores the place an item has now. */
	public void moveItemInDatabase(ItemInfo item) {
		// Only screen and cell position are rewritten; container and spans keep their stored
		// values.
		ContentValues values = new ContentValues();
		values.put("screen", item.screen);
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		mDbHelper.getWritableDatabase().update(TABLE, values, "_id = ?",
				new String[] { String.valueOf(item.id) });
	}

	public void deleteItemFromDatabase(ItemInfo item) {
		// Deleting an id with no matching row changes nothing.
		mDbHelper.getWritableDatabase().delete(TABLE, "_id = ?",
				new String[] { String.valueOf(item.id) });
	}

	/** Reads the stored home-screen items: apps as ApplicationInfo, widgets as MegaWidgetInfo. */
	public ArrayList<ItemInfo> loadWorkspaceItems() {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		// Rows come in _id order, that is, the order in which they were inserted.
		Cursor c = mDbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null,
				"_id");
		try {
			while (c.moveToNext()) {
				Intent intent;
				try {
					// The intent column is parsed as an intent URI; a row that fails to parse is
					// logged and skipped instead of ending the whole load.
					intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
				} catch (URISyntaxException e) {
					// Column 0 is _id, since the query selects every column in table order.
					Log.w(TAG, "bad intent of item " + c.getLong(0));
					continue;
				}
				ItemInfo item;
				int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
				// Any other itemType, including unknown values, is read as an app.
				if (itemType == ITEM_TYPE_MEGA_WIDGET) {
					MegaWidgetInfo widget = new MegaWidgetInfo();
					// A widget keeps only the component of its intent.
					widget.componentName = intent.getComponent();
					item = widget;
				} else {
					ApplicationInfo app = new ApplicationInfo();
					app.intent = intent;
					app.componentName = intent.getComponent();
					item = app;
				}
				item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				item.itemType = itemType;
				item.title = c.getString(c.getColumnIndexOrThrow("title"));
				item.container = c.getLong(c.getColumnIndexOrThrow("container"));
				item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
				item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
				item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
				item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
				item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
				items.add(item);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			c.close();
		}
		return items;
	}
}
