/*
 * Fetches a JSON list of themes in the background, keeps only those whose package is neither
 * installed nor on a saved dislike list, and shows each one as a row in a ViewFlipper that
 * advances on its own. A widget is bound through bindWidget or UpdateCustomWidget, which go to
 * updateCustomView; that binds the view fields, and loadThemes checks connectivity and starts
 * GetThemes. When the task finishes it builds one row per theme, starts flipping and wires the
 * arrow buttons. Each row's tag holds its package name. The dislike button and the end of each
 * in-animation both read that tag.
 */
package com.home.transparent.launcher.widget.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.Log;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.themes.CustomImageView;
import com.home.transparent.launcher.themes.CustomRelativeLayout;
import com.home.transparent.launcher.themes.RequestToServer;
import com.home.transparent.launcher.themes.RetainCache;
import com.home.transparent.launcher.themes.ThemeCache;
import com.home.transparent.launcher.themes.ThemeDetails;
import com.home.transparent.launcher.widget.MegaWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of one widget id at a time; the AsyncTask and all listeners read these fields
 * when they run, not when they are created.
 */
public class MegaThemeWidget {
	
	CustomRelativeLayout reloadLayout;
	
	String TAG="MegaThemeWidget";

	public static int MOVE_DIST = 50;
	
	public static int LONG_PRESS_TIME = 500;

	// Preference keys
    public static String DISLIKE_PACKAGE = "dislike_store_packages";

	Context mContext;
	MegaWidgetManager megaWidgetManager;
	ViewFlipper viewFlipper;
	ImageView moveUp, moveDown, reloadButton;
	TextView reloadTextView;
	TextView dislikeView;

	long downTime;

	float downYValue;
	/**
	 * Backing store for the semicolon-separated dislike list, read during each load and appended
	 * to by the dislike button.
	 */
	SharedPreferences preferences;
	Animation slideInUp;
	Animation slideOutUp;
	Animation slideInBottom;
	Animation slideOutBottom;

	/**
	 * The four animations are loaded once and shared: both flipping methods install them, and
	 * GetThemes attaches its listener to the two in-animations.
	 */
	public MegaThemeWidget(Context context) {
		mContext = context;
		megaWidgetManager = MegaWidgetManager.getInstance();
		preferences = mContext.getSharedPreferences(
				LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);
		slideInUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up);
		slideOutUp = AnimationUtils
				.loadAnimation(mContext, R.anim.slide_out_up);
		slideInBottom = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_bottom);
		slideOutBottom = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_bottom);
	}

	/**
	 * The dislike button drops the row now on screen and records its package so later loads filter
	 * it out.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.widget_dislike_view:
				if (viewFlipper != null) {
					View currView = viewFlipper.getCurrentView();
					if (currView != null) {
						viewFlipper.removeView(currView);
						// The cast holds because getFlipperView tags every row with its
						// package-name String.
						String pkgName = (String) currView.getTag();
						addItemTodislike(pkgName);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * arrList is filled on the worker thread in doInBackground and read on the UI thread in
	 * onPostExecute. json doubles as the success flag: it is set as soon as the top-level text
	 * parses. If a later key is missing, the exception leaves json non-null, and the rows added
	 * before the failure are still shown.
	 */
	class GetThemes extends AsyncTask<Void, Void, Void> {

		private static final String THEME_URL = "http://www.themes-server.example/MegaLauncher/mega_slide_more.php";

		JSONObject json = null;

		public ArrayList<ThemeDetails> arrList;

		int themeWidgetId;

		public GetThemes(int appWidgetId) {
			themeWidgetId = appWidgetId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			arrList = new ArrayList<ThemeDetails>();
			// Only reloadLayout is null-checked; the reload button and text come from the same
			// view and are used together with it.
			if (reloadLayout != null) {
				reloadButton.setVisibility(View.INVISIBLE);
				reloadTextView.setText("Loading...");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null response leaves json null, so onPostExecute shows the retry state.
			String jsonval = RequestToServer.requestServer(mContext, THEME_URL);
			try {
				if (jsonval != null) {
					json = new JSONObject(jsonval);
					JSONArray jsonarr = json.getJSONArray("themes");
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject jo = (JSONObject) jsonarr.get(i);
						String id = jo.getString("id");
						String mpackage = jo.getString("package");
						String source = jo.getString("source");
						int width = jo.getInt("width");
						int height = jo.getInt("height");
						// dislikeContainsPackage reads the preferences again for every entry, so a
						// package disliked while the task runs can still be filtered.
						if (!isPackageInstalled(mpackage, mContext)
								&& !dislikeContainsPackage(mpackage)) {
							ThemeDetails themeDetails = new ThemeDetails(id,
									mpackage, source, height, width);
							arrList.add(themeDetails);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * getPackageInfo throws NameNotFoundException for an absent package, which is the only
		 * path to false.
		 */
		private boolean isPackageInstalled(String packagename, Context context) {
			PackageManager packageManager = context.getPackageManager();
			boolean installed = true;
			try {
				packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			} catch (NameNotFoundException e) {
				installed = false;
			}
			return installed;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (json != null) {
				// The retained cache is created once and reused, so bitmaps fetched by earlier
				// loads can serve later ones.
				RetainCache retainCache = RetainCache
						.getOrCreateRetainableCache();
				ThemeCache mCache = retainCache.mRetainedCache;
				if (mCache == null) {
					mCache = ThemeCache.getInstance();
					Log.d("mcache", "mcache " + mCache);
					retainCache.mRetainedCache = mCache;
				}
				if (viewFlipper != null) {
					// The list replaces the rows of an earlier load.
					viewFlipper.removeAllViews();
					for (int i = 0; i < arrList.size(); i++) {
						viewFlipper
								.addView(getFlipperView(arrList.get(i), mCache,
										viewFlipper));
					}
					// Rows start at child 0, so this first showNext moves to child 1; with a
					// single row it wraps back to child 0.
					startFlippingNext();
					slideInUp.setAnimationListener(animationListener);
					slideInBottom.setAnimationListener(animationListener);
					moveUp.setOnClickListener(clickListener);
					moveDown.setOnClickListener(clickListener);
				}
			} else {

				if (reloadLayout != null) {
					reloadButton.setVisibility(View.VISIBLE);
					reloadTextView.setText("Retry later");
				}

			}
		}

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.widget_scroll_up:
					startFlippingPrev();
					break;
				case R.id.widget_scroll_down:
					startFlippingNext();
					break;
				default:
					break;
				}
			}
		};

		AnimationListener animationListener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The flipper reports the row that just slid in, and its package becomes the
				// pending package for this task's widget id.
				View view = viewFlipper.getCurrentView();
				String pkgName = (String) view.getTag();
				megaWidgetManager.setPendingPackageName(themeWidgetId, pkgName);
			}
		};

		/**
		 * Pressing an arrow stops the timer, steps once, and restarts the timer, so the next
		 * automatic flip waits a full 4000 ms. showNext runs before the animations are replaced,
		 * so this step uses the pair left by the previous call.
		 */
		public void startFlippingNext() {
			if (viewFlipper != null) {
				if (viewFlipper.isFlipping())
					viewFlipper.stopFlipping();
				viewFlipper.showNext();
				viewFlipper.setAutoStart(true);
				viewFlipper.setFlipInterval(4000);
				viewFlipper.setInAnimation(slideInUp);
				viewFlipper.setOutAnimation(slideOutUp);
				viewFlipper.startFlipping();
			}
		}

		/**
		 * Only this manual step goes backwards. The automatic flips that follow still advance
		 * forward, but they keep the downward animation pair set here.
		 */
		public void startFlippingPrev() {
			if (viewFlipper != null) {
				if (viewFlipper.isFlipping())
					viewFlipper.stopFlipping();
				viewFlipper.showPrevious();
				viewFlipper.setAutoStart(true);
				viewFlipper.setFlipInterval(4000);
				viewFlipper.setInAnimation(slideInBottom);
				viewFlipper.setOutAnimation(slideOutBottom);
				viewFlipper.startFlipping();
			}
		}

		private View getFlipperView(ThemeDetails categorydetail,
				ThemeCache mCache, ViewFlipper viewFlipper) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.view_flipper_item, viewFlipper,
					false);
			// Multiplying by 1.0F forces float division: a 720x1280 theme gives 0.5625, where
			// integer division would give 0.
			float widthImg = categorydetail.getWidth() * 1.0F;
			float heightImg = categorydetail.getHeight() * 1.0F;
			float aspectratio = widthImg / heightImg;
			CustomImageView source = (CustomImageView) row
					.findViewById(R.id.item);
			source.setAspectRatio(aspectratio);
			source.invalidate();
			Log.i(TAG, "getFlipperView: "+categorydetail.getPackageName());
			mCache.loadBitmap(mContext, categorydetail.getSource(), source,
					false, aspectratio, reloadLayout);
			// The tag is what the dislike button and the animation listener later read back as the
			// package name.
			row.setTag(categorydetail.getPackageName());
			return row;
		}
	}

	/**
	 * Rebinds every view field to this widget's view, so each widget id needs an object of its own.
	 * Loading starts before the click listeners are attached.
	 */
	public View updateCustomView(View view, final int appWidgetId) {
		viewFlipper = (ViewFlipper) view.findViewById(R.id.widget_viewFlipper);
		moveUp = (ImageView) view.findViewById(R.id.widget_scroll_up);
		moveDown = (ImageView) view.findViewById(R.id.widget_scroll_down);
		reloadLayout = (CustomRelativeLayout) view.findViewById(R.id.reload_layout);
		reloadTextView = (TextView) view.findViewById(R.id.reload_text_view);
		reloadButton = (ImageView) view.findViewById(R.id.reload_button);
		dislikeView = (TextView) view.findViewById(R.id.widget_dislike_view);
		loadThemes(appWidgetId);
		dislikeView.setOnClickListener(onClickListener);
		reloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadThemes(appWidgetId);
			}

		});

		return view;
	}
	
	/**
	 * Each call starts a fresh task, so pressing reload repeatedly can run several loads at once.
	 */
	public void loadThemes(int appWidgetId){
		if (checkInternetConnection(mContext))
			new GetThemes(appWidgetId).execute();
		else {
			if (reloadLayout != null) {
				reloadTextView.setText("No Internet");
				reloadButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Each widget id that has a view gets its own new MegaThemeWidget, because updateCustomView
	 * overwrites this object's view fields. Ids without a view are skipped.
	 */
	public void UpdateCustomWidget(ComponentName thisWidget) {
		int[] allWidgetIds = megaWidgetManager
				.getAppWidgetIds(thisWidget);
		Log.d(TAG, "update Custom Widgets " + allWidgetIds.length);
		for (int appWidgetId : allWidgetIds) {
			View view = megaWidgetManager.getAppWidgetViews(appWidgetId);
			if (view != null) {
				megaWidgetManager.updateAppWidget(appWidgetId,
						new MegaThemeWidget(mContext).updateCustomView(view, appWidgetId));
			}
		}
	}
	
	/**
	 * Appends without checking for duplicates. Adding "a" then "b" stores "a;b". commit writes
	 * synchronously before returning.
	 */
	public void addItemTodislike(String pkgName) {
		Log.d(TAG, "addItemTodislike: " + pkgName);
		String dislikedPackages = preferences.getString(DISLIKE_PACKAGE, "");
		if (dislikedPackages.isEmpty()) {
			dislikedPackages = dislikedPackages.concat(pkgName);
		} else {
			dislikedPackages = dislikedPackages.concat(";" + pkgName);
		}
		preferences.edit().putString(DISLIKE_PACKAGE, dislikedPackages).commit();
	}
	
	/**
	 * Entries are matched exactly after splitting on ';', so with "a;b" stored, "a" matches and
	 * "ab" does not.
	 */
	public boolean dislikeContainsPackage(String pkgName){
		String dislikedPackages = preferences.getString(DISLIKE_PACKAGE, "");
    	ArrayList<String> arrList = new ArrayList<String>(Arrays.asList(dislikedPackages.split(";")));
    	return arrList.contains(pkgName);
    }
	
	/**
	 * Inflating with a null parent means the root's layout parameters from XML are not applied.
	 */
	public void bindWidget(int appWidgetId){
		View view = LayoutInflater.from(mContext).inflate(R.layout.custom_theme_widget, null);
    	Log.d(TAG, "bindWidget id: "+appWidgetId+" view: "+view);
		megaWidgetManager.updateAppWidget(appWidgetId, updateCustomView(view, appWidgetId));
	}
	
	/**
	 * A network counts only when an active one exists that is both available and connected. Any
	 * exception, such as a missing service, yields false.
	 */
	public static boolean checkInternetConnection(Context ctx) {
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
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
}
