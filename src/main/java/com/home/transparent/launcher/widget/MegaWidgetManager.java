package com.home.transparent.launcher.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.home.transparent.launcher.MegaWidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide registry of widgets, keyed by appWidgetId. It talks to providers only through
 * broadcasts sent to each widget's componentName. Ids come from an in-memory counter, so they
 * start over when the process restarts.
 */
public class MegaWidgetManager {
	String TAG = "MegaWidgetManager";
	public static final String ACTION_APPWIDGET_BIND = "com.home.transparent.launcher.ACTION_APPWIDGET_BIND";

	public static final String ACTION_APPWIDGET_UPDATE = "com.home.transparent.launcher.ACTION_APPWIDGET_UPDATE";

	public static final String ACTION_APPWIDGET_ENABLED = "com.home.transparent.launcher.ACTION_APPWIDGET_ENABLED";

	public static final String ACTION_APPWIDGET_DISABLED = "com.home.transparent.launcher.ACTION_APPWIDGET_DISABLED";

	public static final String ACTION_APPWIDGET_DELETED = "com.home.transparent.launcher.ACTION_APPWIDGET_DELETED";

	/**
	 * <p>
	 * appWidgetId对应的 option 变化
	 * </p>
	 * <p>
	 * 由 onAppWidgetOptionsChanged 接收更新
	 * </p>
	 */

	public static final String ACTION_APPWIDGET_OPTIONS_CHANGED = "com.home.transparent.launcher.ACTION_APPWIDGET_OPTIONS_CHANGED";

	/**
	 * <p>
	 * 还原 widget，
	 * 并且onUpdate 也会收到回调
	 * </p>
	 */

	public static final String ACTION_APPWIDGET_RESTORED = "com.home.transparent.launcher.ACTION_APPWIDGET_RESTORED";

	public static final String EXTRA_APPWIDGET_ID = "com.home.transparent.launcher.EXTRA_APPWIDGET_ID";

	public static final String EXTRA_APPWIDGET_IDS = "com.home.transparent.launcher.EXTRA_APPWIDGET_IDS";

	public static final String EXTRA_APPWIDGET_OPTIONS = "com.home.transparent.launcher.EXTRA_APPWIDGET_OPTIONS";

	public static final String EXTRA_APPWIDGET_OLD_IDS = "com.home.transparent.launcher.EXTRA_APPWIDGET_OLD_IDS";
	
	private static MegaWidgetManager INSTANCE = new MegaWidgetManager();
	
	public static MegaWidgetManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * The first id handed out is 1. So 0, which Bundle.getInt returns for a missing key, never
	 * names a real widget.
	 */
	private AtomicInteger seq = new AtomicInteger(0);
	
	public int getUniqueId() {
		return seq.incrementAndGet();
	}
	private HashMap<Integer, MegaWidgetInfo> widgetInfos = new HashMap<Integer, MegaWidgetInfo>();
	
	
	
	/**
	 * 生成 MegaWidgetInfo.appWidgetId 并通知目标组件绑定
	 * @param widgetInfo
	 * @param context
	 * @return boolean  总是 true
	 */
	public boolean bindMegaWidgetId(MegaWidgetInfo widgetInfo,Context context) {
		// The widget is stored before the broadcast, so the provider's onBind can already call
		// updateAppWidget with this id.
		int id = getUniqueId();
		widgetInfo.appWidgetId = id;
		// 先放入widgetInfos
		widgetInfos.put(widgetInfo.appWidgetId, widgetInfo);
		{
			// request a binderWidget;
			Intent bindWidgetIntent  = new Intent();
			// set component
			bindWidgetIntent.setComponent(widgetInfo.componentName);
			// set intent Filter Action
			bindWidgetIntent.setAction(ACTION_APPWIDGET_BIND);
			bindWidgetIntent.putExtra(EXTRA_APPWIDGET_ID, id);
			//send intent
			context.sendBroadcast(bindWidgetIntent);
		}
		
		return true;
	}
	
	/**
	 * 重新发送绑定广播，让目标组件更新这个widget
	 * @param widgetInfo 
	 * @param context
	 * @return 总是 true
	 */
	public boolean updateMegaWidgetView(MegaWidgetInfo widgetInfo,Context context) {
		{
			// request a binderWidget;
			Intent bindWidgetIntent  = new Intent();
			// set component
			bindWidgetIntent.setComponent(widgetInfo.componentName);
			// set intent Filter Action
			bindWidgetIntent.setAction(ACTION_APPWIDGET_BIND);
			// Sends BIND again rather than UPDATE, so the provider's onBind runs with the existing
			// id and no new id is allocated.
			bindWidgetIntent.putExtra(EXTRA_APPWIDGET_ID, widgetInfo.appWidgetId);
			//send intent
			context.sendBroadcast(bindWidgetIntent);
		}
		
		return true;
	}
	
	
	/**
	 * @param componentName 目标组件标识
	 * @return int[] 返回目标组件的所有 widget ids
	 */
	public int[] getAppWidgetIds(ComponentName componentName) {
		ArrayList<Integer> wIdsArray = new ArrayList<Integer>();
		// Ids come back in HashMap iteration order, not creation order. An empty array means no
		// widget matches. componentName must not be null.
		for (Map.Entry<Integer, MegaWidgetInfo> widgetEntry : widgetInfos.entrySet()) {
			if(componentName.equals(widgetEntry.getValue().componentName))
			wIdsArray.add(widgetEntry.getKey());
		}
		return  convertIntegers(wIdsArray);
	}
	
	public int[] convertIntegers(ArrayList<Integer> integers)
	{
	    int[] ret = new int[integers.size()];
	    for (int i=0; i < ret.length; i++)
	    {
	        ret[i] = integers.get(i).intValue();
	    }
	    return ret;
	}
	
	/**
	 * 保存 widget 的视图
	 * @param id
	 * @param view
	 */
	public void updateAppWidget(int id , View view) {
		// 获取对应的 MegaWidgetInfo
		MegaWidgetInfo megaWidgetInfo = widgetInfos.get(id);
		// update the  MegaWidgetInfo
		megaWidgetInfo.megaWidgetView = view;
	}
	
	/**
	 * @param id
	 * @return  View (之前已经设置过) ;
	 */
	public View getAppWidgetViews(int id) {
		// An unknown id makes get return null, and this line then throws NullPointerException. A
		// registered id still returns null until its first updateAppWidget.
		MegaWidgetInfo megaWidgetInfo = widgetInfos.get(id);
		return megaWidgetInfo.megaWidgetView;
	}

	/**
	 * <p>user delete some widget</p>
	 * @param widgetInfo
	 * @param context
	 */
	public void deleteMegaWidget(MegaWidgetInfo widgetInfo,Context context) {
		// delete the key fast
		if (widgetInfos.containsKey(widgetInfo.appWidgetId)) {
			// Removed before the broadcast, so the id drops out of getAppWidgetIds at once. A
			// second call for the same widget sends nothing.
			widgetInfos.remove(widgetInfo.appWidgetId);
			// 通过 componentName跟目标广播通信，通知组件删除
			{
				Intent deleteWidgetIntent  = new Intent();
				// set component
				deleteWidgetIntent.setComponent(widgetInfo.componentName);
				// set intent Filter Action
				deleteWidgetIntent.setAction(ACTION_APPWIDGET_DELETED);
				deleteWidgetIntent.putExtra(EXTRA_APPWIDGET_ID, widgetInfo.appWidgetId);
				//send intent
				context.sendBroadcast(deleteWidgetIntent);
			}
		}
	}
	
	/**
	 * 设置点击的目标ComponentName
	 */
	public void setPendingComponentNameInfo(int  wid, ComponentName compName) {
		// Like the two setters below, this needs a registered wid, or it throws
		// NullPointerException.
		widgetInfos.get(wid).onClickCompName = compName;
	}
	
	/**
	 * 设置点击的目标Intent
	 * @param wid
	 * @param intent
	 */
	public void setPendingIntentInfo(int  wid, Intent intent) {
		widgetInfos.get(wid).intent = intent;
	}
	
	
	/**
	 * 设置点击的目标PackageName
	 * @param wid
	 * @param packageName
	 */
	public void setPendingPackageName(int  wid, String packageName) {
		widgetInfos.get(wid).packageName = packageName;
	}
}
