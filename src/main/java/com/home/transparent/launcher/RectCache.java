package com.home.transparent.launcher;

import android.graphics.Rect;

/**
 * A cache of rects -- used temporarily in View measuring and layout logic to
 * avoid having to allocate a bunch of rects every pass.
 *
 */
class RectCache extends WeakReferenceThreadLocal<Rect> {
    @Override
    protected Rect initialValue() {
        return new Rect();
    }
}
