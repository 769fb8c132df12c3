/*
 * Callbacks fired after a label colour or font has been saved.
 */
package com.home.transparent.launcher.settings;

public interface IconSettingsListner {
    void labelColorListner();
    void labelFontListner();
}
