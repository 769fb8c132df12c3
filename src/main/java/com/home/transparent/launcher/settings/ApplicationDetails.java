/*
 * Holds details about one app (name, package, APK path, icon, date and two sizes) and provides
 * static comparators that sort lists of them by size, name or date. The size comparators and
 * compareTo read size, while appsize is only stored and returned. Every field can be set through
 * the full constructor or one setter at a time.
 */
package com.home.transparent.launcher.settings;

import android.graphics.drawable.Drawable;

import java.util.Comparator;
import java.util.Date;

public class ApplicationDetails {

	private String appname;
	private String apkfile;
	private Drawable appicon;
	private Date date;
	private long size;
	private String packagename;
	private long appsize;
	
	/**
	 * The size comparators order by size, not by appsize.
	 */
	public static Comparator<ApplicationDetails> AppSizeAscendComparator = new Comparator<ApplicationDetails>() {

	// Long.compare avoids the overflow that subtracting two longs and casting the result to int
	// could cause.
	public int compare(ApplicationDetails app1, ApplicationDetails app2) {

	   long appSize1 = app1.getSize();
	   long appSize2 = app2.getSize();

	   /*For ascending order*/
	   return Long.compare(appSize1, appSize2);

	 }};
	 
	 public static Comparator<ApplicationDetails> AppSizeDescendComparator = new Comparator<ApplicationDetails>() {

			// The arguments are swapped relative to the ascending comparator, so sizes 10 and 30
			// come out as 30 then 10.
			public int compare(ApplicationDetails app1, ApplicationDetails app2) {

			   long appSize1 = app1.getSize();
			   long appSize2 = app2.getSize();

			   /*For descending order*/
			   return Long.compare(appSize2, appSize1);

			 }};

		public static Comparator<ApplicationDetails> AppNameAscendComparator = new Comparator<ApplicationDetails>() {

			public int compare(ApplicationDetails app1,
					ApplicationDetails app2) {

				// Upper-casing makes "camera" and "Clock" sort by letter rather than by case,
				// placing camera first. Both names must be non-null, or toUpperCase throws.
				String appName1 = app1.getAppName().toUpperCase();
				String appName2 = app2.getAppName().toUpperCase();

				// ascending order
				return appName1.compareTo(appName2);

			}
		};
		
		public static Comparator<ApplicationDetails> AppDateDescendComparator = new Comparator<ApplicationDetails>() {

			// Both dates must be non-null, because date2.compareTo(date1) dereferences each of
			// them.
			public int compare(ApplicationDetails app1,
					ApplicationDetails app2) {

				Date date1 = app1.getDate();
				Date date2 = app2.getDate();

				/* Newest date first */
				return date2.compareTo(date1);

			}
		};
	
   public long getAppSize() {
	return appsize;
}

public void setAppSize(long appsize) {
	this.appsize = appsize;
}
   
   public String getPackageName() {
	return packagename;
}

public void setPackageName(String packagename) {
	this.packagename = packagename;
}
	
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setAppName(String appname) {
		this.appname = appname;
	}

	public String getAppName() {
		return appname;
	}

	public void setApkFile(String apkfile) {
		this.apkfile = apkfile;
	}

	public String getApkFile() {
		return apkfile;
	}
	
	public void setAppIcon(Drawable appicon) {
		this.appicon = appicon;
	}

	public Drawable getAppIcon() {
		return appicon;
	}
	
	/**
	 * Leaves every field at its default (null or 0), to be filled through the setters.
	 */
	public ApplicationDetails() {

	}

	public ApplicationDetails(String appname, String apkfile,Drawable appicon,Date date,long size, 
			String packagename, long appsize) {
		this.appname = appname;
		this.apkfile = apkfile;
		this.appicon = appicon;
		this.date = date;
		this.size = size;
		this.packagename = packagename;
		this.appsize = appsize;
	}

	/**
	 * Compares the other app's size with this one, so with this.size 10 and the other's size 20 it
	 * returns 1 and this app sorts after the other, matching AppSizeDescendComparator.
	 */
	public int compareTo(ApplicationDetails compareAppSize) {

		long compareSize = compareAppSize.getSize();

		/* Larger size first */
		return Long.compare(compareSize, this.size);
	}

}
