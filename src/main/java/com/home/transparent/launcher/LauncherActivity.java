/*
 * Screen that helps make this app the default home app, and also hosts the ad and rate-app
 * buttons. onCreate wires three buttons: rating opens the app's store page, more-apps shows
 * whichever ad is loaded, and launch calls enableLauncher. enableLauncher compares the package the
 * system resolves for the HOME intent with every package that can handle HOME. It then reports
 * that this app is already default, offers to clear another app's default through its settings
 * page, or shows setup steps whose OK button fires the HOME intent, sets a bundled wallpaper and
 * finishes. Both dialogs share one layout and the sizing from setSmallDialogProperties.
 */
package com.home.transparent.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

@SuppressLint("ServiceCast")
public class LauncherActivity extends AdScreen{
	String TAG ="LauncherActivity";
    Button launcher_btn;
    Button rateapp_btn;
    Button moreapp_btn;
    /**
     * Holds this activity itself, set in onCreate; both dialogs use it as their context, so it
     * must be set before enableLauncher can run.
     */
    Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity_layout);
        launcher_btn = (Button)findViewById(R.id.launch_button);
        rateapp_btn = (Button)findViewById(R.id.rate_app_button);
        moreapp_btn = (Button)findViewById(R.id.moreapp_button);
        mContext = this;
        loadIconad(R.id.iconad);
        
        loadMoreapp();
        loadFBInterstitialAd();
        setFBIntersttialListener();
        loadFBBannerAd((ViewGroup) findViewById(R.id.adView));
        
        rateapp_btn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// Builds the store page address from this app's own package name, so it follows
				// whatever package the build uses.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		});
        moreapp_btn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// Prefers the more-apps ad and shows the interstitial only when that one is not
				// loaded. A fresh interstitial is requested right after showing so the next tap
				// has one. If neither ad is loaded, the tap does nothing.
				if (moreapp!= null && moreapp.isAdLoaded()) {
					moreapp.show();
				}
				else if (fbInterstitialAd!= null && fbInterstitialAd.isAdLoaded()) 
				{
					fbInterstitialAd.show();
					loadFBInterstitialAd();
				}
				
			}
		});
        
        
        launcher_btn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				enableLauncher();
			}
        });
	}
	private void enableLauncher() {
		// Asks the package manager which activity currently answers the HOME intent by default.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo resolveInfo = getPackageManager()
		.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		final String nameOfLauncherPkg = resolveInfo.activityInfo.packageName;
		android.util.Log.d("check", "Default Home  " + nameOfLauncherPkg);
		
		// Package names of all activities that handle HOME; the resolved package counts as a real
		// default only if it appears here.
		final String[] listOfLauncher = getDefaultLauncherList();
		if(nameOfLauncherPkg != null)
		{
			for (int i = 0; i < listOfLauncher.length; i++) {
				if (listOfLauncher[i].equals(nameOfLauncherPkg)) {

					// this application is already the default
					if (nameOfLauncherPkg.equals(getPackageName())) {
						createAlertAndMove("This application is already set as Default Home Screen");

					} else {

						// Another home app holds the default, so the user must clear it in that
						// app's settings before this app can be chosen; the dialog's button opens
						// those settings.
						String msg="Currently " + getAppName(nameOfLauncherPkg) + " is selected as Default Home Screen"
								+ " \n\n1. Click Clear Default Button in Next Screen"
								+ " \n\n2. Then Try this Launch App Button again";

						dialogClearHomeDefault(nameOfLauncherPkg,msg);                  
					}
					// Returns so the generic setup dialog below is not shown as well.
					return;
				}
			}

			// Reached when the resolved package matches none of the home apps, so the user is sent
			// to pick one.
			createAlertAndMove("Steps to Follow in Next Screen"
					+ " \n\n1. Check default Option "
					+ " \n\n2. Select " + getString(R.string.application_name)
					+ " from the List then Click ALWAYS");

		}
		else
		{
			// Same steps as above, used when the resolved package name is null.
			createAlertAndMove("Steps to Follow in Next Screen"
					+ " \n\n1. Check default Option "
					+ " \n\n2. Select " + getString(R.string.application_name)
					+ " from the List then Click ALWAYS");
		}
	}
	/**
	 * Dialog whose Clear Default button opens the app-details settings of homeapp_pkg and then
	 * dismisses; Cancel only dismisses.
	 */
	void dialogClearHomeDefault(final String homeapp_pkg, String msg)
	{
		final Dialog dialog=new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.launcher_custom_dialog);
		setSmallDialogProperties(dialog);
		
		TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(getString(R.string.application_name));

		TextView textView = (TextView)dialog.findViewById(R.id.dialog_body);
		textView.setText(msg);
		
		Button cancel =(Button) dialog.findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button okButton =(Button) dialog.findViewById(R.id.ok_button);
		okButton.setText("Clear Default");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInstalledAppDetails(homeapp_pkg);    
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	public void createAlertAndMove(String body) {
		final Dialog dialog=new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.launcher_custom_dialog);
		setSmallDialogProperties(dialog);
		
		TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
		dialog_heading.setText(getString(R.string.application_name));

		TextView textView = (TextView)dialog.findViewById(R.id.dialog_body);
		textView.setText(body);
		
		Button cancel =(Button) dialog.findViewById(R.id.cancel_button);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button okButton =(Button) dialog.findViewById(R.id.ok_button);
		okButton.setText("Set Home");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the HOME intent in a new task so the user can pick a home app as the
				// dialog text describes.
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);    

				dialog.dismiss();
				// The wallpaper is set and this screen finished only after HOME is started, so
				// pressing back does not return here.
				setDefaultWallpaper();
				LauncherActivity.this.finish();
			}
		});
		dialog.show();
	}
	

	
	/**
	 * Returns the user-visible label of pkgname, or "(unknown)" when no installed package has that
	 * name.
	 */
	String getAppName(String pkgname)
	{
		final  PackageManager pm = getApplicationContext().getPackageManager();
		android.content.pm.ApplicationInfo ai;

		try {
			ai = pm.getApplicationInfo(pkgname, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return ai != null ? pm.getApplicationLabel(ai).toString() : "(unknown)";
	}
	
	
	/**
	 * Opens the system app-details screen for packageName, where a default can be cleared. API 9
	 * and above use the public settings action with a package: URI. Older releases target the
	 * settings component directly, passing the package under key "pkg" on API 8 and under the
	 * longer key below that.
	 */
	public void showInstalledAppDetails(String packageName) 
	{
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + packageName);
			intent.setData(uri);
		} else {
			final String appDetailActivity = (apiLevel == Build.VERSION_CODES.FROYO) ? "pkg" : "com.android.settings.ApplicationPkgName";
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appDetailActivity, packageName);
		}
		startActivity(intent);
	}
	@SuppressLint("ServiceCast")
	private void setDefaultWallpaper() {
		try {
			WallpaperManager wpm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
			// Decodes the bundled background, hands it to the wallpaper service and recycles the
			// bitmap once setBitmap returns; an IOException is only logged and the screen
			// continues.
			Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.background_1);
			wpm.setBitmap(b1);
			b1.recycle();
		} catch (IOException e) {
			android.util.Log.e(TAG, "Failed to set wallpaper_menu: " + e);
		}
	}
	/**
	 * Collects the package of each activity that handles HOME; a package with several such
	 * activities appears several times, and the array is empty if none match.
	 */
	public String[] getDefaultLauncherList() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(intent, 0);
		String[] toReturn = new String[resInfos.size()];
		for (int i = 0; i < resInfos.size(); i++) {
			toReturn[i] = resInfos.get(i).activityInfo.packageName;
		}
		return toReturn;
	}
	public void setSmallDialogProperties(Dialog dialog)
	{
		// This is needed to display custom dialog
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sizes the window to 80% of screen width and 60% of height, so 1080x1920 pixels gives
		// 864x1152, truncated by the int casts. The transparent background leaves only the
		// layout's own drawing visible.
		int width_of_device = dm.widthPixels;
		int height_of_device = dm.heightPixels;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout((int)(width_of_device*0.8), (int)(height_of_device*0.6));
	}
}
