/*
 * Hosts the app drawer settings screen: after setting its layout, it places a new AppDrawerSetFrag
 * in the content container.
 */
package com.home.transparent.launcher.settings;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.home.transparent.launcher.R;

public class AppDrawerSettingsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.settings_main_layout);

		setSettingsMainFragment();
	}

	public void setSettingsMainFragment() {
		// Uses the platform fragment manager, which matches AppDrawerSetFrag's
		// android.app.Fragment base.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		AppDrawerSetFrag drawerSettingsFrag = new AppDrawerSetFrag();

		ft.replace(R.id.content, drawerSettingsFrag);
		ft.commit();

	}

}
