/*
 * Notification listener service that forwards posted and removed notifications to one static
 * NotificationListner set by other code. It also registers a receiver for its own broadcast
 * action, whose command extra either cancels all notifications or sends the active list to that
 * listener. The receiver lives from onCreate to onDestroy, and on destroy the listener is told
 * notifications are disabled.
 */
package com.home.transparent.launcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@SuppressLint("NewApi")
public class NLService extends NotificationListenerService{

	String TAG= "NLService";

	/**
	 * Broadcast action the inner receiver listens for; the NL_COMMAND extra selects NL_CLEAR_ALL
	 * or NL_LIST.
	 */
	public static String NL_ACTION="com.home.transparent.launcher.NOTIFICATION_LISTENER_SERVICE_EXAMPLE";
	public static String NL_COMMAND="command";
	public static String NL_CLEAR_ALL="clearall";
	public static String NL_LIST="list";
	private NLServiceReceiver nlservicereciver;
	/**
	 * Static, so one listener is shared by all service instances and whoever sets it; it stays
	 * null until setNotificationListner is called.
	 */
	public static NotificationListner notificationListner;
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, TAG+" onBind ");
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, TAG+" onCreate ");
		nlservicereciver = new NLServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(NL_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a dynamic receiver must state whether it is exported; NOT_EXPORTED keeps
			// other apps' broadcasts from reaching it.
			registerReceiver(nlservicereciver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(nlservicereciver, filter);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, TAG+" onStartCommand ");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, TAG+" onDestroy ");
		// The listener is set by the home screen, which may not have started yet.
		if (notificationListner != null)
			notificationListner.onNotificationDisabled();
		unregisterReceiver(nlservicereciver);

	}
	public static void setNotificationListner(NotificationListner notifylistner) {
		notificationListner=notifylistner;
		
	}
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (notificationListner != null)
			notificationListner.onNotificationPosted(sbn);
	}


	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if (notificationListner != null)
			notificationListner.onNotificationRemoved(sbn);
	}


	class NLServiceReceiver extends BroadcastReceiver{
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a non-null command extra. clearall cancels every notification, and list
			// passes the currently active notifications to the listener only when one is set.
			if(intent.getStringExtra(NL_COMMAND).equals(NL_CLEAR_ALL) ){
				NLService.this.cancelAllNotifications();
			}
			else if(intent.getStringExtra(NL_COMMAND).equals(NL_LIST) && notificationListner != null){
				notificationListner.getNotificationList(NLService.this.getActiveNotifications());
			}
		}
	}
}
