/*
 * Holds a component name, an icon drawable resource id and a label for one app entry; the
 * component can also be built later from package and class names.
 */
package com.home.transparent.launcher;

import android.content.ComponentName;

public class MyIconApp {
	ComponentName componentName;
	int icondrawable;
	CharSequence label;
	public MyIconApp(ComponentName componentName, int icondrawable) {
		
		this.componentName=componentName;
		this.icondrawable=icondrawable;
	}
	public MyIconApp() {
	}
	public int getIcondrawable() {
		return icondrawable;
	}
	public void setIcondrawable(int icondrawable) {
		this.icondrawable = icondrawable;
	}
	public void computeComponentName(String packname,String classname)
	{
		this.componentName=new ComponentName(packname, classname);
	}
}
