/*
 * Home-screen item for a mega widget holding its view, widget id, package, component names and
 * icon and preview resource ids, with a copy constructor and database serialization.
 */
package com.home.transparent.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

public class MegaWidgetInfo extends ItemInfo {
    public Intent intent;
    public View megaWidgetView;
    public int appWidgetId = NO_ID;
    public String packageName;
    public ComponentName componentName;
    public ComponentName onClickCompName;
    public int icon;
    public int preview;
    static final int NO_ID = -1;
    int minWidth = -1;
    int minHeight = -1;

    

	public MegaWidgetInfo() {
    }

    /**
     * Copies placement, intent, item type, container and both component names. The view, widget
     * id, package name, icon, preview and minimum sizes keep their defaults, and the intent
     * reference is shared, not cloned.
     */
    public MegaWidgetInfo(MegaWidgetInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
        intent = info.intent;
        itemType = info.itemType;
        container = info.container;
        componentName = info.componentName;
        onClickCompName = info.onClickCompName;
    }

    /**
     * Write the fields of this item to the DB
     */
    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);

        // Store the component name as an intent
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // Only componentName is stored, as the URI of an intent built around it. itemType is put
        // after the super call, so this value replaces any itemType written there.
        values.put("intent", intent.toUri(0));
        values.put("itemType", LauncherModel.ITEM_TYPE_MEGA_WIDGET);
    }

}
