/*
 * Tween callbacks for start, each change of the value pair a and b, and finish.
 */
package com.home.transparent.launcher;

interface TweenCallback {
    void onTweenValueChanged(float a, float b);
    void onTweenFinished();
	void onTweenStarted();
}
