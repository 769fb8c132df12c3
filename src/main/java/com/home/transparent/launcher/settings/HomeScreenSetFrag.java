/*
 * Settings screen for the home screen. onCreateView loads three saved toggles and the transition
 * effect into fields and widgets, then wires row clicks and checkbox changes. Each change goes
 * through a setter that updates the field, commits it to SharedPreferences and calls the static
 * homeSettingsListner, so setHomeSettingsListner must run before any toggle or pick, or a
 * NullPointerException follows. The transition row opens a grid dialog where a tap saves the
 * chosen effect name.
 */
package com.home.transparent.launcher.settings;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

public class HomeScreenSetFrag extends Fragment  {
	/**
	 * Static, so it is shared by every instance and outlives any one fragment.
	 */
	public static HomeSettingsListner homeSettingsListner;
	String effects[];
	LinearLayout transitionLayout;
	RelativeLayout showAppLabelLayout;
	RelativeLayout showIconBaseLayout;
	RelativeLayout indicatorVisiblityLayout;
	TextView transDetail;
	CheckBox showTextCheckBox;
	CheckBox showIconBaseCheckBox;
	CheckBox indicatorVisiblityCheckBox;
	SharedPreferences preferences;
	Context mContext;
	/**
	 * Preference keys for the four settings this screen writes.
	 */
	public static String TRANSITITON_EFFECT = "HomeScreen_TransitionEffect";
	public static String SHOW_ICON_LABEL = "HomeScreen_ShowIconLabel";
	public static String SHOW_ICON_BASE = "HomeScreen_ShowIconBase";
	public static String INDICATOR_VISIBLITY = "HomeScreen_IndicatorVisiblity";
	
	String effectSelected=null;
	boolean isIconLabelVisible = true;
	boolean isIconBaseVisible = true;
	boolean isIndicatorVisible = true;
	boolean isTopBarVisible=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_settings_layout, null);
		mContext = this.getActivity();
		preferences = mContext.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		effects=mContext.getResources().getStringArray(R.array.jazzy_effects);
		
		showAppLabelLayout = (RelativeLayout) view.findViewById(R.id.show_icon_labels);
		showIconBaseLayout = (RelativeLayout) view.findViewById(R.id.show_icon_base);
		indicatorVisiblityLayout = (RelativeLayout) view.findViewById(R.id.indicator_visiblity);
		
		transitionLayout = (LinearLayout) view.findViewById(R.id.translations);
		
		transDetail = (TextView) view.findViewById(R.id.translations_detail_view);
		showTextCheckBox = (CheckBox) view.findViewById(R.id.show_icon_labels_check_box);
		showIconBaseCheckBox = (CheckBox) view.findViewById(R.id.show_icon_base_check_box);
		indicatorVisiblityCheckBox = (CheckBox) view.findViewById(R.id.indicator_visiblity_check_box);
		
		// The string resource is the effect used when none has been saved.
		String anim = getResources().getString(R.string.default_workspace_anim);
		effectSelected = preferences.getString(TRANSITITON_EFFECT,anim);
		isIconLabelVisible = preferences.getBoolean(SHOW_ICON_LABEL, true);
		isIconBaseVisible = preferences.getBoolean(SHOW_ICON_BASE, true);
		isIndicatorVisible = preferences.getBoolean(INDICATOR_VISIBLITY, true);
		
		// The widgets are set before the listeners are attached, so loading the saved state writes
		// nothing and notifies nobody.
		transDetail.setText(effectSelected);
		showIconBaseCheckBox.setChecked(isIconBaseVisible); 
		showTextCheckBox.setChecked(isIconLabelVisible);
		indicatorVisiblityCheckBox.setChecked(isIndicatorVisible);
		
		showAppLabelLayout.setOnClickListener(clickListener);
		transitionLayout.setOnClickListener(clickListener);
		showIconBaseLayout.setOnClickListener(clickListener);
		indicatorVisiblityLayout.setOnClickListener(clickListener);
		
		indicatorVisiblityCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		showIconBaseCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		showTextCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		return view;
	}
	
	public static void setHomeSettingsListner(HomeSettingsListner homeSettingsListner){
		HomeScreenSetFrag.homeSettingsListner = homeSettingsListner;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.translations:
				showTransitionEffectsDialog();
			break;
			
			case R.id.show_icon_labels:
				// The setter saves the flipped value and notifies; setChecked then fires
				// checkedChangeListener, which calls the same setter again with that value. Each
				// row click therefore commits twice and notifies twice.
				showTextCheckBox.setChecked(setIconLabelVisiblity(isIconLabelVisible?false:true));
				break;
			
			case R.id.show_icon_base:
				showIconBaseCheckBox.setChecked(setIconBaseVisiblity(isIconBaseVisible?false:true));
				break;
			case R.id.indicator_visiblity:
				indicatorVisiblityCheckBox.setChecked(setIndicatorVisiblity(isIndicatorVisible?false:true));
				break;
	
			default:
				break;
			}

		}
	};

	CheckBox.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			switch (buttonView.getId()) {
			case R.id.show_icon_labels_check_box:
				setIconLabelVisiblity( isChecked);
				break;
				
			case R.id.show_icon_base_check_box:
				setIconBaseVisiblity(isChecked);
				break;
				
			case R.id.indicator_visiblity_check_box:
				setIndicatorVisiblity(isChecked);
				break;
			default:
				break;
			}
		}
	};
	
	protected boolean setIconLabelVisiblity(boolean isVisible){
		this.isIconLabelVisible = isVisible;
		// commit writes synchronously before the listener runs, so the listener reads the new
		// value.
		preferences.edit().putBoolean(SHOW_ICON_LABEL, isVisible).commit();
		homeSettingsListner.homeIconChangeLister();
		return isVisible;
	}

	protected boolean setIndicatorVisiblity(boolean isVisible){
		this.isIndicatorVisible = isVisible;
		preferences.edit().putBoolean(INDICATOR_VISIBLITY, isVisible).commit();
		// Reads the value back after commit to log what was stored.
		Log.d("isChecked", "isChecked: " + isVisible + " "+preferences.getBoolean(INDICATOR_VISIBLITY, true));
		homeSettingsListner.homeIndicatorHideListner();
		return isVisible;
	}
	
	protected boolean setIconBaseVisiblity(boolean isVisible){
		this.isIconBaseVisible = isVisible;
		preferences.edit().putBoolean(SHOW_ICON_BASE, isVisible).commit();
		homeSettingsListner.homeIconChangeLister();
		return isVisible;
	}
	
	@SuppressWarnings("deprecation")
	public void showTransitionEffectsDialog(){
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.transition_dialog);
		setDialogProperties(dialog);
		
		TextView dialogHeadingView = ((TextView) dialog.findViewById(R.id.dialog_heading));
		dialogHeadingView.setText("Choose Transition");

		GridView fileListView = (GridView) dialog.findViewById(R.id.backup_file_List);
		// The adapter gets the current name so that effect shows as checked.
		final EffectsListAdapter adapter = new EffectsListAdapter(mContext, effectSelected);

		fileListView.setAdapter(adapter);
		fileListView.setSelection(0);
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				// effects and the adapter's names both come from jazzy_effects, so pos picks the
				// same name that was tapped.
				effectSelected = effects[pos];
				transDetail.setText(effects[pos]);
				// Saved before the listener is called, so it sees the new effect.
				preferences.edit().putString(TRANSITITON_EFFECT,effectSelected).commit();
				homeSettingsListner.homeTransitionChangeListner();
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


public void setDialogProperties(Dialog dialog)
{
	// The dialog takes 80% of each screen side, so 1080 by 1920 pixels gives 864 by 1536.
	int windowWidth = getResources().getDisplayMetrics().widthPixels;
	int windowHeight = getResources().getDisplayMetrics().heightPixels;
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	dialog.getWindow().setLayout((int) (windowWidth * 0.8), (int) (windowHeight * 0.8));    
}

public void setSmallDialogProperties(Dialog dialog)
{
	int windowWidth = getResources().getDisplayMetrics().widthPixels;
	int windowHeight = getResources().getDisplayMetrics().heightPixels;
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	// Same as above at 60%, so a width of 1080 gives 648.
	dialog.getWindow().setLayout((int) (windowWidth * 0.6), (int) (windowHeight * 0.6));    
}
	
}
