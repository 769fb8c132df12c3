package com.home.transparent.launcher;

import android.content.ComponentName;

/**
 * Common base class for items that are pending to be added.
 */
class PendingAddItemInfo extends ItemInfo {
    // Component of the item to be added
    ComponentName componentName;
}
