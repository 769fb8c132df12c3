package com.home.transparent.launcher;

interface OnAlarmListener {
    /** Callback triggered when the alarm goes off */
    void onAlarm(Alarm alarm);
}
