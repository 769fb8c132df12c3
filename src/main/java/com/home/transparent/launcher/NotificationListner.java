/*
 * Callbacks that NLService forwards to: posted and removed notifications, the active list on
 * request, and enabled and disabled state.
 */
package com.home.transparent.launcher;

import android.service.notification.StatusBarNotification;

public interface NotificationListner 
{
	void onNotificationPosted(StatusBarNotification sbn);
	void onNotificationRemoved(StatusBarNotification sbn);
	void getNotificationList(StatusBarNotification[] activeNotifications);
	void onNotificationDisabled();
	void onNotificationEnabled();

}
