/*
 * Callback for asking a listener to hide or show the app drawer.
 */
package com.home.transparent.launcher;

public interface HideAppDrawerListner {
	void hideAppDrawer();
	void showAppDrawer();
}
