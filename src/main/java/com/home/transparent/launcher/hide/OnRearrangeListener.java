/*
 * Callback told that an item moved from oldIndex to newIndex.
 */
package com.home.transparent.launcher.hide;

public interface OnRearrangeListener {
    public void onRearrange(int oldIndex, int newIndex);
}
