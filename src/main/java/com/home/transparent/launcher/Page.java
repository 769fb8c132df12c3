package com.home.transparent.launcher;

import android.view.View;

interface Page {
	// Methods a page must implement
	int indexOfChildOnPage(View v);
	View getChildOnPageAt(int i);
	int getPageChildCount();
	void removeAllViewsOnPage();
	void removeViewOnPageAt(int i);
}
