/*
 * Hosts the settings screens in the R.id.content container, opening on the main options fragment.
 * The static activeFragment records which screen is showing, so Back returns from a sub-screen to
 * the main list and finishes only from the main list.
 */
package com.home.transparent.launcher.settings;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.home.transparent.launcher.R;

public class SettingsFragmentActivity extends FragmentActivity {

	/**
	 * 0 means the main list; SettingsOptionFrag sets 1 to 4 when it opens a sub-screen.
	 */
	public static int activeFragment=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main_layout);
		setSettingsMainFragment();
	}
	
	@Override
	public void onBackPressed() {
		switch (activeFragment) {
		case 0:
			//finish settings activity
			finish();
			break;
		default:
			//replace with main settings fragment
			setSettingsMainFragment();
			break;
		}
	}
	
	public void setSettingsMainFragment () {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		SettingsOptionFrag settingsOptionFrag = new SettingsOptionFrag();
		ft.replace(R.id.content, settingsOptionFrag);
		activeFragment = 0;
		ft.commit();
	}
}
