/*
 * Callbacks for a change of the transition effect and for a change of the background.
 */
package com.home.transparent.launcher.settings;

public interface SettingOptionsListner { void transEffectChangedListner(); void backgroundChangedListner(); }
