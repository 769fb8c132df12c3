/*
 * Callback given the position of a view that was removed.
 */
package com.home.transparent.launcher.hide;

public interface OnViewRemovedListner 
{
	public void onViewRemoved(int position);
}
