/*
 * Reads launcher theme data: two asset XML files become lists of MyIconApp and MegaWidgetInfo, and
 * a string-array resource becomes hotseat MyIconApp entries. Each public parse method opens its
 * asset, builds a namespace-unaware pull parser and hands it to a private loop that walks events
 * until END_DOCUMENT, filling one object per item element. Drawable names from the XML or
 * resources are turned into ids through getResourseId, which looks them up in this app's own
 * package. A parse or read error during parsing is printed and the method returns an empty list;
 * failing to open the asset throws IOException to the caller.
 */
package com.home.transparent.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetThemeResourses {
	String TAG = "GetThemeResourses";

	/**
	 * The stream is closed in finally whatever the parse outcome; if open fails, the exception
	 * leaves before the try, so nothing needs closing.
	 */
	public static List<MyIconApp> parseDefaultAppList(
			Context context) throws IOException {

		InputStream is = context.getAssets().open("defaultapp_list.xml");
		List<MyIconApp> iconApps = new ArrayList<MyIconApp>();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect the encoding from the document itself.
			parser.setInput(is, null);
			iconApps = parseDefaultAppXML(parser, context);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			is.close();
		}
		return iconApps;

	}

	/**
	 * Builds one MyIconApp per my_icon_app element. The packname and classname texts are only
	 * collected while inside the element and applied at its end tag, so their order inside the
	 * element does not matter, and an element missing either one is dropped. Example: my_icon_app
	 * holding classname C then packname P yields one entry built from P and C.
	 */
	private static ArrayList<MyIconApp> parseDefaultAppXML(
			XmlPullParser parser, Context context) throws XmlPullParserException,
			IOException {

		ArrayList<MyIconApp> iconApps = new ArrayList<MyIconApp>();
		int eventType = parser.getEventType();
		MyIconApp iconApp = null;
		String packname = null;
		String classname = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagname = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event, so this only replaces a list that is still
				// empty.
				iconApps = new ArrayList<MyIconApp>();
				android.util.Log.d("check", "XmlPullParser.START_DOCUMENT");
				break;
			case XmlPullParser.START_TAG:
				tagname = parser.getName();
				if (tagname.equals("my_icon_app")) {
					iconApp = new MyIconApp();
					packname = null;
					classname = null;
				} else if (iconApp != null) {
					if (tagname.equals("packname")) {
						// nextText reads the element text and leaves the parser on its end tag, so
						// the next() at the loop bottom moves past that tag.
						packname = parser.nextText();
					} else if (tagname.equals("classname")) {
						classname = parser.nextText();
					} else if (tagname.equals("icondrawable")) {
						String icon = parser.nextText();
						// An unknown drawable name gives id 0, since getIdentifier returns 0 when
						// no resource matches.
						iconApp.icondrawable = getResourseId(icon,context);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagname = parser.getName();
				if (tagname.equalsIgnoreCase("my_icon_app") && iconApp != null
						&& packname != null && classname != null) {
					iconApp.computeComponentName(packname, classname);
					iconApps.add(iconApp);
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return iconApps;
	}

	public static List<MegaWidgetInfo> parseMegaWidgetList(
			Context context) throws IOException {

		InputStream is = context.getAssets().open("mega_widget_list.xml");
		List<MegaWidgetInfo> widgetInfos = new ArrayList<MegaWidgetInfo>();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);
			widgetInfos = parseMegaWidgetXML(parser, context);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			is.close();
		}
		return widgetInfos;

	}

	/**
	 * Builds one MegaWidgetInfo per mega_widget_item. Unlike the default-app loop, items are added
	 * at the end tag without any required children, so absent children leave their fields at
	 * default values.
	 */
	private static ArrayList<MegaWidgetInfo> parseMegaWidgetXML(
			XmlPullParser parser, Context context) throws XmlPullParserException,
			IOException {

		ArrayList<MegaWidgetInfo> widgetInfos = new ArrayList<MegaWidgetInfo>();
		int eventType = parser.getEventType();
		MegaWidgetInfo widgetItem = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagname = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				widgetInfos = new ArrayList<MegaWidgetInfo>();
				android.util.Log.d("check", "XmlPullParser.START_DOCUMENT");
				break;
			case XmlPullParser.START_TAG:
				tagname = parser.getName();
				if (tagname.equals("mega_widget_item")) {
					widgetItem = new MegaWidgetInfo();
				} else if (widgetItem != null) {
					if (tagname.equals("provider")) {
						// This ComponentName constructor pairs the class name with this app's
						// package, so provider must name a class in this package.
						widgetItem.componentName = new ComponentName(context,parser.nextText());
					} else if (tagname.equals("icon")) {
						widgetItem.icon = getResourseId(parser.nextText(), context);
					} else if (tagname.equals("preview")) {
						widgetItem.preview = getResourseId(parser.nextText(), context);
					} else if (tagname.equals("label")) {
						widgetItem.title = parser.nextText();
					} else if (tagname.equals("spam_x")) {
						// Non-numeric spam_x or spam_y text throws NumberFormatException, which
						// the catches in parseMegaWidgetList do not cover, so it reaches the
						// caller.
						widgetItem.spanX = Integer.parseInt(parser.nextText());
					} else if (tagname.equals("spam_y")) {
						widgetItem.spanY = Integer.parseInt(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tagname = parser.getName();
				if (tagname.equalsIgnoreCase("mega_widget_item") && widgetItem != null) {
					widgetInfos.add(widgetItem);
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		return widgetInfos;
	}

	/**
	 * The position in R.array.hotseat_icons picks the intent: 0 dial, 1 messaging type, 2 web
	 * view, 3 image capture, 4 contacts view; later positions get a blank Intent. The drawable
	 * named at that position becomes the icon of the resolved activity. Example: a three-entry
	 * array only tries dial, messaging and web.
	 */
	public static List<MyIconApp> getHotseatAppList(
			Context mContext) throws PackageManager.NameNotFoundException {

		String []hotseatresourse = mContext.getResources().getStringArray(R.array.hotseat_icons);
		List<MyIconApp> iconApps = new ArrayList<MyIconApp>();
		PackageManager packman = mContext.getPackageManager();

		for(int i = 0;i<hotseatresourse.length;i++){

			Intent intent = new Intent();
			switch (i) {

			case 0:
				intent = new Intent(Intent.ACTION_DIAL);
				break;
			case 1:
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setType("vnd.android-dir/mms-sms");
				break;
			case 2:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
				break;
			case 3:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				break;
			case 4:
				intent = new Intent(Intent.ACTION_VIEW,Uri.parse("content://com.android.contacts/contacts"));
				break;
			default:
				break;
			}
			// resolveActivity returns null when no activity handles the intent, so that position
			// is skipped and the result can be shorter than the array.
			ComponentName componentName = intent.resolveActivity(packman);
			if(componentName != null){
				MyIconApp iconApp = new MyIconApp(componentName,getResourseId(hotseatresourse[i],mContext));
				iconApps.add(iconApp);
			}
		}
		return iconApps;
	}

	/**
	 * Returns the id of the named drawable in this app's package, or 0 when none matches.
	 */
	public static int getResourseId(String resourseString, Context context){

		Resources resources = context.getResources();
		String packageName  = context.getPackageName();
		return resources.getIdentifier(resourseString, "drawable", packageName);
	}
}
