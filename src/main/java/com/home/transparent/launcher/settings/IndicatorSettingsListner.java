/*
 * Callbacks fired after an indicator style, position or colour is saved.
 */
package com.home.transparent.launcher.settings;

public interface IndicatorSettingsListner {
    void indicatorStyleListner();
    void indicatorPositionListner();
    void indicatorColorListner();
}
