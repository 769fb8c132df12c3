/*
 * Callbacks for the screen turning on and turning off.
 */
package com.home.transparent.launcher;

public interface ScreenListner 
{
	void onScreenOn();
	void onScreenOff();

}
