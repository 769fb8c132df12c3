/*
 * Builds the main settings list, binds each row to one of two click listeners and keeps the rows
 * in step with SharedPreferences and system state. clickListener handles the toggle rows (default
 * launcher, notification access, theme background) and the effect picker. optionsclickListener
 * swaps the activity's content for a sub-screen fragment and sets
 * SettingsFragmentActivity.activeFragment to match, or opens the wallpaper chooser.
 * Theme-background and effect choices are saved under the two public keys and reported through the
 * static SettingOptionsListner, which has to be set through setSettingOptionsListner before the
 * user changes either.
 */
package com.home.transparent.launcher.settings;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.NLService;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.WallpaperChooser;

import java.util.ArrayList;
import java.util.List;

public class SettingsOptionFrag extends Fragment{

	/**
	 * Preference keys are public statics so other code can read the same values; the theme flag
	 * defaults to true and the effect defaults to the first entry of the effects array.
	 */
	public static String IS_THEME_BACKGROUND = "Settings_Is_Theme_Background";
	public static String TRASPARENT_EFFECT = "Settings_Transparent_Effects";
	RelativeLayout setLauncherLayout;
	RelativeLayout enableNotifLayout;
	LinearLayout appDrawerLayout;
	LinearLayout homeScreenLayout;
	LinearLayout iconScreenLayout;
	LinearLayout transEffectsLayout;
	LinearLayout backgroundLayout;
	RelativeLayout themeBackgroundLayout;
	LinearLayout indicatorLayout;
	CheckBox setLauncherCheckBox;
	CheckBox setEnableNotifCheckBox;
	CheckBox themeBackgroundCheckBox;
	ImageView backButton;
	TextView transEffectDetails;
	/**
	 * Notification access as it was when the view was created; onResume compares against it to
	 * detect a grant made in system settings.
	 */
	boolean isNotifEnabled;
	Context mContext;
	String[] trasparentEffects;
	String transEffectSelected;
	boolean isThemeBackground = true;
	SharedPreferences preferences;
	/**
	 * Static, so it is shared by every instance of this fragment; each background toggle and each
	 * effect pick calls it.
	 */
	public static SettingOptionsListner settingOptionsListner; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_layout, null);
		mContext = getActivity();
		// Taken before any visit to the notification-access screen, so onResume can tell whether
		// access was granted there.
		isNotifEnabled = isNotificationEnable();
		setLauncherLayout = (RelativeLayout) view.findViewById(R.id.set_as_default);
		enableNotifLayout = (RelativeLayout) view.findViewById(R.id.enable_icon_notification);
		appDrawerLayout = (LinearLayout) view.findViewById(R.id.app_drawer);
		homeScreenLayout = (LinearLayout) view.findViewById(R.id.home_screen);
		iconScreenLayout = (LinearLayout) view.findViewById(R.id.icon_screen);
		transEffectsLayout = (LinearLayout) view.findViewById(R.id.trans_effect);
		backgroundLayout = (LinearLayout) view.findViewById(R.id.set_background);
		themeBackgroundLayout = (RelativeLayout) view.findViewById(R.id.theme_background);
		backButton = (ImageView) view.findViewById(R.id.backButton);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_screen);
		setLauncherCheckBox = (CheckBox) view.findViewById(R.id.set_as_default_check_box);
		setEnableNotifCheckBox = (CheckBox) view.findViewById(R.id.icon_notification_check_box);
		themeBackgroundCheckBox = (CheckBox) view.findViewById(R.id.theme_background_check_box);
		transEffectDetails = (TextView) view.findViewById(R.id.trans_effect_detail_view);

		// Preferences are read once here, and later changes are written through the same object,
		// so the fields and the stored values stay in step.
		preferences = mContext.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		trasparentEffects = mContext.getResources().getStringArray(R.array.camera_effects);
		isThemeBackground = preferences.getBoolean(IS_THEME_BACKGROUND, true);
		// Falls back to the first entry of R.array.camera_effects when no effect has been saved
		// yet.
		transEffectSelected = preferences.getString(TRASPARENT_EFFECT, trasparentEffects[0]); 

		transEffectDetails.setText(transEffectSelected);
		themeBackgroundCheckBox.setChecked(isThemeBackground);

		backButton.setOnClickListener(clickListener);
		setLauncherLayout.setOnClickListener(clickListener);
		enableNotifLayout.setOnClickListener(clickListener);
		transEffectsLayout.setOnClickListener(clickListener);
		themeBackgroundLayout.setOnClickListener(clickListener);

		appDrawerLayout.setOnClickListener(optionsclickListener);
		homeScreenLayout.setOnClickListener(optionsclickListener);
		iconScreenLayout.setOnClickListener(optionsclickListener);
		indicatorLayout.setOnClickListener(optionsclickListener);
		backgroundLayout.setOnClickListener(optionsclickListener);

		// Each check box shares clickListener with its row, so tapping either the row or the box
		// runs the same toggle.
		setLauncherCheckBox.setOnClickListener(clickListener);
		setEnableNotifCheckBox.setOnClickListener(clickListener);
		themeBackgroundCheckBox.setOnClickListener(clickListener);

		
		return view;
	}
	
	public static void setSettingOptionsListner (SettingOptionsListner _listner) {
		settingOptionsListner = _listner; 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-checked on every resume because both the default-home choice and notification access
		// are changed in system screens this fragment opens.
		setLauncherCheckBox.setChecked(isMyLauncherDefault());
		// Notification listener access exists from API 18 onward, so on older versions the row is
		// hidden instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			boolean notifenable = isNotificationEnable();
			setEnableNotifCheckBox.setChecked(notifenable);
			// Fires only on a change from not enabled to enabled since the view was created;
			// setting the flag stops later resumes from broadcasting again.
			if(!isNotifEnabled && notifenable) {
				isNotifEnabled = true;
				Intent i = new  Intent(NLService.NL_ACTION);
				i.putExtra(NLService.NL_COMMAND, NLService.NL_LIST);
				mContext.sendBroadcast(i);
			}
		} else {
			enableNotifLayout.setVisibility(View.GONE);
		}
	}
	
	public boolean isNotificationEnable() {
		// The secure setting holds the enabled listener components as one string. A null value
		// means none are enabled, and any occurrence of the package name inside it counts as
		// enabled.
		String notificationListeners = Settings.Secure.getString(
				getActivity().getContentResolver(),
				"enabled_notification_listeners");
		String packageName = getActivity().getApplicationContext()
				.getPackageName();
		if (notificationListeners == null || !notificationListeners.contains(packageName))
			return false;
		else
			return true;
	}
	
	public void showTransEffectsDialog () {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.effect_list_dialog);
		setSmallDialogProperties(dialog);
		((TextView)dialog.findViewById(R.id.dialog_heading)).setText("Choose Sorting Order");
        ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
        final SingleListAdapter singleListdapter;
        // Finds the position of the saved effect so it is pre-checked; if the saved string matches
        // no entry, index ends equal to the array length and no row shows as checked.
        int index=0;
        for(String effect : trasparentEffects) {
        	if(effect.equals(transEffectSelected))
        		break;
        	index++;
        }

        singleListdapter = new SingleListAdapter(mContext, trasparentEffects, index);
        fileListView.setAdapter(singleListdapter);
        // A pick updates the field, the adapter's check mark and the summary text, saves the
        // choice with a synchronous commit, notifies the listener, then closes the dialog.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				transEffectSelected = trasparentEffects[position];
				singleListdapter.setSelectedItem(position);
				transEffectDetails.setText(transEffectSelected);
				//save selected
				preferences.edit().putString(TRASPARENT_EFFECT,transEffectSelected).commit();
				settingOptionsListner.transEffectChangedListner();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void setSmallDialogProperties (Dialog dialog) {
		// Sizes the dialog to 60% of each screen dimension; for example, a 1080x1920 pixel display
		// gives 648x1152.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		dialog.getWindow().setLayout((int)(width*.6),(int) (height*.6));
	}
	
	protected void setThemeBackground() {
		// Flips the field rather than reading the check box, so a row tap and a box tap both
		// toggle; the box is then set from the field so it matches what was stored.
		isThemeBackground=!isThemeBackground;
		preferences.edit().putBoolean(IS_THEME_BACKGROUND, isThemeBackground).commit();
		settingOptionsListner.backgroundChangedListner();
		themeBackgroundCheckBox.setChecked(isThemeBackground);
	}

	View.OnClickListener optionsclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			switch (v.getId()) {
			// Each of the four fragment cases replaces the content container and sets
			// activeFragment to 1 to 4, which SettingsFragmentActivity.onBackPressed reads to
			// return to this list instead of finishing.
			case R.id.app_drawer:
				AppDrawerSetFrag appDrawerFrg = new AppDrawerSetFrag();
				fragmentTransaction.replace(R.id.content, appDrawerFrg);
				SettingsFragmentActivity.activeFragment = 1;
				fragmentTransaction.commit();
				break;
			case R.id.home_screen:
				HomeScreenSetFrag homeScreenFrg = new HomeScreenSetFrag();
				fragmentTransaction.replace(R.id.content, homeScreenFrg);
				SettingsFragmentActivity.activeFragment = 2;
				fragmentTransaction.commit();
				break;
			case R.id.icon_screen:
				IconSetFrag iconScreenFrg = new IconSetFrag();
				fragmentTransaction.replace(R.id.content, iconScreenFrg);
				SettingsFragmentActivity.activeFragment = 3;
				fragmentTransaction.commit();
				break;
			case R.id.indicator_screen:
				IndicatorSetFrag indicatrFrg = new IndicatorSetFrag();
				fragmentTransaction.replace(R.id.content, indicatrFrg);
				SettingsFragmentActivity.activeFragment = 4;
				fragmentTransaction.commit();
				break;
			// Opens an activity rather than a fragment, so activeFragment stays 0.
			case R.id.set_background:
				startActivity(new Intent(mContext, WallpaperChooser.class));
				break;
			}
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backButton:
				getActivity().finish();
				break;
			// Asks for the opposite of the current state; the check box is set again from the real
			// default in onResume after the user returns.
			case R.id.set_as_default:
			case R.id.set_as_default_check_box:
				setDefaultLauncher(!isMyLauncherDefault());
				break;
			// Both open the system notification listener settings; the check box is refreshed from
			// the system in onResume.
			case R.id.enable_icon_notification:
			case R.id.icon_notification_check_box:
				showNotificationAccessActivity();
				break;
			case R.id.trans_effect:
				showTransEffectsDialog();
				break;
			case R.id.theme_background:
			case R.id.theme_background_check_box:
				setThemeBackground();
				break;
			}
		}
	};

	/**
	 * With isChecked false, nothing is cleared and the ACTION_MAIN/CATEGORY_HOME intent is
	 * started; the return value is the argument unchanged.
	 */
	protected boolean setDefaultLauncher(boolean isChecked) {
		if(isChecked) { //if true clear this package's preferred activities before showing the home settings or chooser.
			mContext.getPackageManager().clearPackagePreferredActivities(mContext.getPackageName());
		}
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// Another launcher's default stays after the clearing above, so the system's home settings
		// open instead, where the user picks the default, if the device has them.
		Intent homeSettings = new Intent(Settings.ACTION_HOME_SETTINGS);
		if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && homeSettings.resolveActivity(mContext.getPackageManager()) != null) {
			startMain = homeSettings;
		}
		// Set on whichever intent was chosen, home or home settings.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		return isChecked;
	}

	protected void showNotificationAccessActivity() {
		Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
		startActivity(intent);
	}

	/*
	 * returns false if preferred home activities exist and none belongs to this package, else true.
	 */

	private boolean isMyLauncherDefault() {
		// Starts true, so an empty preferred list counts as this launcher being the default.
		boolean result = true;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		filters.add(filter);
		String myPackageName = mContext.getPackageName();
		List<ComponentName> activities = new ArrayList<ComponentName>();
		PackageManager packageManager = mContext.getPackageManager(); 
		packageManager.getPreferredActivities(filters, activities, null);

		if(activities.size() != 0)	{
			for (ComponentName activity : activities)	{
				// Compares package names only, so any preferred activity from this package counts.
				if (myPackageName.equals(activity.getPackageName())) {
					return result;
				}
			}
			result = false;
		}
		return result;
	}
}
