package com.home.transparent.launcher.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Turns the manager's broadcast actions into callbacks for subclasses to override. Every callback
 * here does nothing by default.
 */
public class MegaWidgetProvider extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (MegaWidgetManager.ACTION_APPWIDGET_BIND.equals(action)) {
			// bind component broadcast
			/** 
			 * get component ids
			 * then the widget__manager to bind
			 * 
			 */
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				// A missing id extra gives 0, an id the manager never assigns. onBind is still
				// called with it.
				final int appWidgetId = extras.getInt(
						MegaWidgetManager.EXTRA_APPWIDGET_ID);
				onBind(context, MegaWidgetManager.getInstance(), appWidgetId);
			}
		} else if (MegaWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			// update component broadcast
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final int[] appWidgetIds = extras.getIntArray(
						MegaWidgetManager.EXTRA_APPWIDGET_IDS);
				// A null or empty id array is dropped, so onUpdate never receives one.
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					this.onUpdate(context, MegaWidgetManager.getInstance(), appWidgetIds);
				}
			}
		} else if (MegaWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			// delete component broadcast
			final Bundle extras = intent.getExtras();
			// The id extra must be present, or the broadcast is ignored. onDeleted always receives
			// a one-element array.
			if (extras != null && extras.containsKey(
				MegaWidgetManager.EXTRA_APPWIDGET_ID)) {
				final int appWidgetId = extras.getInt(
						MegaWidgetManager.EXTRA_APPWIDGET_ID);
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} else if (MegaWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) {
			// option component broadcast
			final Bundle extras = intent.getExtras();
			// Both the id and the options key are required. Otherwise nothing is called.
			if (extras != null && extras.containsKey(
				MegaWidgetManager.EXTRA_APPWIDGET_ID)
				&& extras.containsKey(MegaWidgetManager.EXTRA_APPWIDGET_OPTIONS)) {
				final int appWidgetId = extras.getInt(
						MegaWidgetManager.EXTRA_APPWIDGET_ID);
				final Bundle widgetExtras = extras.getBundle(
						MegaWidgetManager.EXTRA_APPWIDGET_OPTIONS);
				onAppWidgetOptionsChanged(context, MegaWidgetManager.getInstance(),
						appWidgetId, widgetExtras);
			}
		} else if (MegaWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			// enabled 启用 一些
			this.onEnabled(context);
		} else if (MegaWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			// 禁用一些
			this.onDisabled(context);
		} else if (MegaWidgetManager.ACTION_APPWIDGET_RESTORED.equals(action)) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final int[] oldWidgetIds = extras.getIntArray(
						MegaWidgetManager.EXTRA_APPWIDGET_OLD_IDS);
				final int[] newWidgetIds = extras.getIntArray(
						MegaWidgetManager.EXTRA_APPWIDGET_IDS);
				// Only the old ids are checked, so newWidgetIds can reach both callbacks as null.
				// onRestored always runs before onUpdate.
				if (oldWidgetIds != null && oldWidgetIds.length > 0) {
					this.onRestored(context, oldWidgetIds, newWidgetIds);
					this.onUpdate(context, MegaWidgetManager.getInstance(), newWidgetIds);
				}
			}
		}

		
	}

	/**
	 * 当成功收到一个绑定Id 请求的时候调用
	 */
	public void onBind(Context context, MegaWidgetManager appWidgetManager, int appWidgetId) {

	}

	/**
	 * called on widget_update, this component does the viewContent update
	 */
	public void onUpdate(Context context, MegaWidgetManager appWidgetManager, int[] appWidgetIds) {
		
	}

	public void onAppWidgetOptionsChanged(Context context, MegaWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

	}

	/**
	 *  删除一个或多个widget的时候会调用
	 */
	public void onDeleted(Context context, int[] appWidgetIds) {

	}

	public void onEnabled(Context context) {

	}

	public void onDisabled(Context context) {

	}

	/**
	 * 还原 widget 时调用，之后 onUpdate 也会被调用
	 */
	public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {

	}

	/**
	 * Stops the alarm and the service that serve every widget of this provider, once its last widget
	 * is gone. The alarm is cancelled first, so the service is not restarted; its PendingIntent is
	 * found again by its request code, as the provider object that set the alarm may be gone.
	 */
	protected void stopServiceAfterLastWidget(Context context, Class<? extends Service> serviceClass,
			int requestCode) {
		if (MegaWidgetManager.getInstance().getAppWidgetIds(new ComponentName(context, getClass())).length > 0)
			return;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent serviceIntent = new Intent(context, serviceClass);
		alarmManager.cancel(PendingIntent.getService(context, requestCode, serviceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT));
		context.stopService(serviceIntent);
	}
}
