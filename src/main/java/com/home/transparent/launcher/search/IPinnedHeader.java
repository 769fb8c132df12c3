/*
 * Contract for a list adapter: per position it reports whether the pinned header is gone, visible
 * or pushed up, and it styles that header view with an alpha.
 */
package com.home.transparent.launcher.search;

import android.view.View;

public interface IPinnedHeader
{

	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	public int getPinnedHeaderState(int position);
	public void configurePinnedHeader(View header, int alpha);

}
