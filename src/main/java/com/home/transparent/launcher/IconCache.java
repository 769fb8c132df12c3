/*
 * Caches per-activity launcher icons and titles, keyed by ComponentName, building each entry on
 * first request. One shared instance is created from the application and reached through
 * getInstance. Construction reads the icon size, then setIconProperties loads the map of apps with
 * themed icons through GetThemeResourses and scales the background bitmaps; cacheLocked then gives
 * each activity either its themed icon or a plain icon plus one drawn on a random background.
 * Reads and writes of the cache map happen under its lock, and reloadCache clears it and reloads
 * those properties.
 */
package com.home.transparent.launcher;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.home.transparent.launcher.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class IconCache {
	private static final String TAG = "Launcher.IconCache";

	private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

	/**
	 * An entry holds either customIcon alone or both defaulticon and iconWithBackground, since
	 * cacheLocked fills only one of those branches.
	 */
	private static class CacheEntry {
		public Bitmap defaulticon;
		public Bitmap iconWithBackground;
		public Bitmap customIcon;
		public String title;
	}

	/**
	 * Fallback returned by getIcon(Intent) for unresolvable intents; isDefaultIcon compares
	 * against this exact object.
	 */
	private final Bitmap mDefaultIcon;
	private List<Bitmap>backgroundArray;

	private Bitmap forgroundBitmap;

	/**
	 * Components that get a themed icon, mapped to their MyIconApp; rebuilt by setIconProperties.
	 */
	private HashMap<ComponentName,MyIconApp > mydefaultappList;

	private int iconSize;

	private final LauncherApplication mContext;
	private final PackageManager mPackageManager;
	private final HashMap<ComponentName, CacheEntry> mCache = new HashMap<ComponentName, CacheEntry>(INITIAL_ICON_CACHE_CAPACITY);

	private static IconCache INSTANCE;
	
	private ActivityManager activityManager;

	public static IconCache getInstance() {
		return INSTANCE;
	}

	public static boolean instanceNotNull() {
		return INSTANCE != null;
	}

	/**
	 * Only the first call creates the instance; later calls keep it, and getInstance returns null
	 * until this has run.
	 */
	public static void createInstance(LauncherApplication instance) {
		if (INSTANCE == null) {
			INSTANCE = new IconCache(instance);
		}
	}

	/**
	 * activityManager must be set before makeDefaultIcon, which reaches
	 * getLauncherLargeIconDensity on newer platforms, and iconSize before setIconProperties, which
	 * scales the backgrounds to it.
	 */
	public IconCache(LauncherApplication context) {
		Log.d(TAG, "onCreate");
		activityManager = (ActivityManager)  context.getSystemService(Context.ACTIVITY_SERVICE);
		mContext = context;
		mPackageManager = context.getPackageManager();
		iconSize=(int)mContext.getResources().getDimension(R.dimen.app_icon_size);
		setIconProperties();
		mDefaultIcon = makeDefaultIcon();
	}

	public Drawable getFullResDefaultActivityIcon() {
		return getFullResIcon(Resources.getSystem(),
				android.R.mipmap.sym_def_app_icon);
	}

	@SuppressLint("NewApi")
	public Drawable getFullResIcon(Resources resources, int iconId) {
		Drawable d = null;
		try {
			// From ICE_CREAM_SANDWICH_MR1 on, the icon is loaded at the launcher's large-icon
			// density; older versions use the default density.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				int mIconDpi = activityManager.getLauncherLargeIconDensity();
				d = resources.getDrawableForDensity(iconId, mIconDpi); 
			}  else {
				d = resources.getDrawable(iconId);
			}
		} catch (Resources.NotFoundException e) {
		}
		// A missing resource is swallowed above and replaced here by the system default app icon.
		if (d == null) {
			d = getFullResDefaultActivityIcon();
		}
		return d;
	}

	public Drawable getFullResIcon(String packageName, int iconId) {
		Resources resources = null;
		try {
			resources = mPackageManager.getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// An unknown package or an icon id of 0 gives the system default icon.
		return (resources != null && iconId != 0) ? getFullResIcon(resources,
				iconId) : getFullResDefaultActivityIcon();
	}

	public Drawable getFullResIcon(ResolveInfo info) {
		return getFullResIcon(info.activityInfo);
	}

	public Drawable getFullResIcon(ActivityInfo info) {
		Resources resources = null;
		try {
			resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (resources != null) {
			int iconId = info.getIconResource();
			if (iconId != 0) {
				return getFullResIcon(resources, iconId);
			}
		}
		return getFullResDefaultActivityIcon();
	}

	/**
	 * Math.max covers drawables reporting -1 for no intrinsic size, since createBitmap rejects
	 * zero or negative dimensions.
	 */
	private Bitmap makeDefaultIcon() {
		Drawable d = getFullResDefaultActivityIcon();
		Bitmap b = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(
				d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(c);
		return b;
	}

	public void remove(ComponentName componentName) {
		synchronized (mCache) {
			mCache.remove(componentName);
		}
	}

	/**
	 * Unlike reloadCache, this keeps the themed-app map and backgrounds as they are.
	 */
	public void flush() {
		Log.d(TAG, "flush");
		synchronized (mCache) {
			mCache.clear();
		}
	}

	/**
	 * Clears every entry and rebuilds the themed-app map and backgrounds, so each icon is
	 * regenerated on its next request.
	 */
	public void reloadCache() {
		Log.d(TAG, "reloadCache");
		Utilities.sIconWidth = -1;
		Utilities.sIconHeight = -1;
		synchronized(mCache) {
			mCache.clear();
		}
		setIconProperties();
	}

	/**
	 * Each icon_back name is resolved in this package and scaled to iconSize; a name that does not
	 * decode adds a null to backgroundArray.
	 */
	public void setIconProperties() {
		mydefaultappList = getMyDefaultAppList();

		Resources resources = mContext.getResources();
		String[] backgroundNames = resources.getStringArray(R.array.icon_back);
		int[]  backgroundIds = new int[backgroundNames.length];
		for(int i = 0;i<backgroundNames.length;i++){
			int id = resources.getIdentifier(backgroundNames[i], "drawable", mContext.getPackageName());
			backgroundIds[i] = id;
		}
		backgroundArray = new  ArrayList<Bitmap>();

		for(int i=0;i<backgroundIds.length;i++)
			backgroundArray.add(getBackgroundBitmap(backgroundIds[i], resources));

	}

	public void getTitleAndIcon(ApplicationInfo application, ResolveInfo info,HashMap<Object, CharSequence> labelCache) {
		synchronized (mCache) {
			CacheEntry entry = cacheLocked(application.componentName, info, labelCache);

			application.title = entry.title;
		}
	}

	/**
	 * Returns mDefaultIcon when the intent resolves to no activity or carries no explicit
	 * component; otherwise the themed icon wins, then showBase picks the backgrounded or the plain
	 * icon.
	 */
	public Bitmap getIcon(Intent intent,boolean showBase) {
		synchronized (mCache) {
			final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
			final ComponentName component = intent.getComponent();
			Bitmap bitmap;
			if (resolveInfo == null || component == null) {
				bitmap=mDefaultIcon;
			}
			else{
				CacheEntry entry = cacheLocked(component, resolveInfo, null);
				bitmap=entry.customIcon != null ? entry.customIcon :  (showBase ? entry.iconWithBackground : entry.defaulticon);
			}

			return bitmap;
		}

	}

	/**
	 * Same choice as above, but missing input returns null instead of the default icon.
	 */
	public Bitmap getIcon(ComponentName component, ResolveInfo resolveInfo,HashMap<Object, CharSequence> labelCache,boolean showBase) {
		synchronized (mCache) {
			if (resolveInfo == null || component == null) {
				return null;
			}

			CacheEntry entry = cacheLocked(component, resolveInfo, labelCache);
			return entry.customIcon!= null ?	entry.customIcon :  (showBase ? entry.iconWithBackground : entry.defaulticon);
		}
	}

	/**
	 * Check if icon is the default icon
	 */
	public boolean isDefaultIcon(Bitmap icon) {
		return mDefaultIcon == icon;
	}

	/**
	 * Runs under the mCache lock, which every caller here holds. The entry is stored first, then
	 * filled once: the title comes from labelCache under the component taken from the resolve
	 * info, else the loaded label is written back to labelCache, falling back to the activity
	 * class name. A themed component whose drawable decodes gets only customIcon, scaled to
	 * iconSize.
	 */
	private CacheEntry cacheLocked(ComponentName componentName, ResolveInfo info,HashMap<Object, CharSequence> labelCache) {
		CacheEntry entry = mCache.get(componentName);
		if (entry == null) {
			entry = new CacheEntry();
			mCache.put(componentName, entry);
			ComponentName key = LauncherModel.getComponentNameFromResolveInfo(info);
			if (labelCache != null && labelCache.containsKey(key)) {
				entry.title = labelCache.get(key).toString();
			} else {
				entry.title = info.loadLabel(mPackageManager).toString();
				if (labelCache != null) {
					labelCache.put(key, entry.title);
				}
			}
			if (entry.title == null) {
				entry.title = info.activityInfo.name;
			}
			Bitmap customIcon=null;
			Resources resources = mContext.getResources();

			if(mydefaultappList.containsKey(componentName)){
				customIcon = BitmapFactory.decodeResource(resources,
						mydefaultappList.get(componentName).icondrawable);
			}

			if (customIcon!= null) {		
				entry.customIcon = GetScaledIcon(customIcon, iconSize);
			}else{
				Drawable drawable=getFullResIcon(info);
				entry.defaulticon = Utilities.createIconBitmap(drawable,mContext);
				// icon_back must list at least one drawable, as nextInt(0) throws.
				int back_pos = new Random().nextInt(backgroundArray.size());
				entry.iconWithBackground = Utilities.createIconBitmap(drawable,mContext,backgroundArray.get(back_pos),forgroundBitmap);
			}

			System.gc();
		}
		return entry;
	}

	/**
	 * Only defaulticon is reported, so components cached with a themed icon map to null.
	 */
	public HashMap<ComponentName, Bitmap> getAllIcons() {
		synchronized (mCache) {
			HashMap<ComponentName, Bitmap> set = new HashMap<ComponentName, Bitmap>();
			for (ComponentName cn : mCache.keySet()) {
				final CacheEntry e = mCache.get(cn);
				set.put(cn, e.defaulticon);
			}
			return set;
		}
	}
	/**
	 * Hotseat apps come first, then the defaultapp_list entries; if one source fails, the other is
	 * still used. Entries whose activity is not installed are dropped and the rest get their
	 * label. The TreeSet ordered by icondrawable sorts by drawable id and keeps only the first
	 * entry per id, so a hotseat app and an XML entry sharing a drawable leave only the hotseat
	 * one. A later entry with the same component replaces an earlier one in the map.
	 */
	HashMap<ComponentName, MyIconApp> getMyDefaultAppList(){
		List<MyIconApp> appsList = new ArrayList<MyIconApp>();
		try {
			appsList = GetThemeResourses.getHotseatAppList(mContext);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			appsList.addAll(GetThemeResourses.parseDefaultAppList(mContext));
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		ArrayList<MyIconApp> iconList = new ArrayList<MyIconApp>();
		android.content.pm.PackageManager packageManager = mContext.getPackageManager();
		for (int i = 0; i < appsList.size(); i++) {
			MyIconApp myIconApp = appsList.get(i);
			ActivityInfo activityInfo = null;
			try {
				activityInfo = packageManager.getActivityInfo(myIconApp.componentName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(activityInfo != null){
				myIconApp.label = activityInfo.loadLabel(packageManager);
				iconList.add(myIconApp);
			}
		}

		Set<MyIconApp> sApps = new TreeSet<MyIconApp>(
				new Comparator<MyIconApp>() {
					public int compare(MyIconApp item1, MyIconApp item2) {
						return Integer.compare(item1.icondrawable, item2.icondrawable);
					}
				});
		sApps.addAll(iconList);
		// appsList is reused to hold the sorted set in index order for the map loop below.
		appsList.clear();
		appsList.addAll(sApps);
		HashMap<ComponentName, MyIconApp>result = new HashMap<ComponentName, MyIconApp>();
		for(int i = 0;i<sApps.size();i++){
			result.put(appsList.get(i).componentName, appsList.get(i));
		}
		return result;
	}

	/**
	 * Produces a square width by width bitmap with filtering.
	 */
	public Bitmap GetScaledIcon(Bitmap bitmap,int width) {
		return Bitmap.createScaledBitmap(bitmap, width, width, true);
	}

	/**
	 * Returns null when the resource does not decode, such as id 0 from an unknown name.
	 */
	public Bitmap getBackgroundBitmap(int background,Resources resources) {
		Bitmap backBitmap = null;
		Bitmap back_src = BitmapFactory.decodeResource(resources,
				background);
		if (back_src != null) {
			backBitmap = Bitmap.createScaledBitmap(back_src, iconSize,
					iconSize, true);
		}
		return backBitmap;
	}
}
