package com.home.transparent.launcher;

public interface ScreenListner 
{
	void onSreenOn();
	void onScreenOff();

}
