/*
 * Holds the details of one app's processes: display name, icon, process and service counts, a type
 * code, the process ids, a process name and a size kept as text. The constructor sets every field,
 * and plain getters and setters read or replace them one at a time. Every accessor except the size
 * pair is protected, so only this package and subclasses can use them.
 */
package com.home.transparent.launcher.settings;

import android.graphics.drawable.Drawable;

import java.util.List;

public class AppDetails {
	String appName;
	Drawable icon;
	int processNumber;
	int serviceNumber;
	int type;//-----this is for which type of process running
	/**
	 * The two type codes: 1 for a cached process, 2 for a running one.
	 */
	public static int CACHED_PROCESS=1;
	public static int RUNNING_PROCESS=2;
	List<Integer> pId;
	String processName;
	String size;

	public AppDetails(String appName, Drawable icon, int processNumber,
			int serviceNumber, int type, List<Integer> pId,String processName,String size) {
		this.appName = appName;
		this.icon = icon;
		this.processNumber = processNumber;
		this.serviceNumber = serviceNumber;
		this.type = type;
		// Stores the caller's list itself, so later changes to that list show through getpId.
		this.pId = pId;
		this.processName = processName;
		this.size = size;
	}

	protected String getAppName() {
		return appName;
	}

	protected void setAppName(String appName) {
		this.appName = appName;
	}

	protected Drawable getIcon() {
		return icon;
	}

	protected void setIcon(Drawable icon) {
		this.icon = icon;
	}

	protected int getProcessNumber() {
		return processNumber;
	}

	protected void setProcessNumber(int processNumber) {
		this.processNumber = processNumber;
	}

	protected int getServiceNumber() {
		return serviceNumber;
	}

	protected void setServiceNumber(int serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	protected int getType() {
		return type;
	}

	protected void setType(int type) {
		this.type = type;
	}

	protected List<Integer> getpId() {
		return pId;
	}

	protected void setpId(List<Integer> pId) {
		this.pId = pId;
	}

	/**
	 * Reads and writes the processName field.
	 */
	protected String getProcessName() {
		return processName;
	}

	protected void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * Size is kept as preformatted text, and no unit or parsing is applied here.
	 */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
