/*
 * Turns each frame's float animated value b into the pair (1 − b, b) for the subclass, so 0.25
 * gives a = 0.75 and b = 0.25; the animator must produce Float values.
 */
package com.home.transparent.launcher;

import android.animation.ValueAnimator;

/**
 * Simple wrapper for AnimatorUpdateListener/ValueAnimator.
 */
abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        float b = (Float) animation.getAnimatedValue();
        float a = 1f - b;
        onAnimationUpdate(a, b);
    }

    abstract void onAnimationUpdate(float a, float b);
    
    
}
