package com.home.transparent.launcher;

/**
 * An alarm that its OnAlarmListener is told of.
 */
class Alarm {
}
