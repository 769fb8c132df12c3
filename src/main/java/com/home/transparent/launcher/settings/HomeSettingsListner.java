/*
 * Callbacks that HomeScreenSetFrag calls after it saves a changed home-screen setting.
 */
package com.home.transparent.launcher.settings;

public interface HomeSettingsListner {
	void homeTransitionChangeListner();
	void homeIconChangeLister();
	void homeIndicatorHideListner();
}
