package com.home.transparent.launcher;

import android.view.View;

/**
 * Used to signal to the Launcher when to dispatch on transitionStart/End calls to child views and
 * provide its own logic
 *
 */
public interface LauncherTransitionable {

    /**
     * Called prior to a transition starting.  Implementations of this method should perform any
     * pre-transition logic.
     *
     * @param launcher the launcher
     * @param animated whether the transition is animated
     * @param toWorkspace whether the transition is moving to the workspace
     */
    void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace);

    /**
     * Called at the beginning of a transition.
     *
     * @param launcher the launcher
     * @param animated whether the transition is animated
     * @param toWorkspace whether the transition is moving to the workspace
     */
    void onLauncherTransitionStart(Launcher launcher, boolean animated, boolean toWorkspace);

    /**
     * Called during a transition.
     * @param launcher the launcher
     * @param t value from 0 to 1 for the current step
     */
    void onLauncherTransitionStep(Launcher launcher, float t);

    /**
     * Called at the end of a transition.
     *
     * @param launcher the launcher
     * @param animated whether the transition is animated
     * @param toWorkspace whether the transition is moving to the workspace
     */
    void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace);

    /**
     * Returns the content view of this transitionable.
     */
    View getContent();
}
