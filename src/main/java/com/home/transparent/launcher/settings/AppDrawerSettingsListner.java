/*
 * Callbacks that AppDrawerSetFrag calls after saving a drawer setting, one callback per kind of
 * change.
 */
package com.home.transparent.launcher.settings;

public interface AppDrawerSettingsListner {

	public void drawerGridSizeChandedListner();
	public void drawerGridOrderChandedListner();
	public void drawerTopbarHideListner();
	public void drawerGridEffectChandedListner();
	public void drawerIconChangeLister();
	public void drawerIndicatorHideListner();
	
	
}
