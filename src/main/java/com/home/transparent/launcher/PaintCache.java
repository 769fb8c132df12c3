/*
 * Per-thread Paint holder whose initial value is null rather than a new Paint.
 */
package com.home.transparent.launcher;

import android.graphics.Paint;

class PaintCache extends WeakReferenceThreadLocal<Paint> {
    @Override
    protected Paint initialValue() {
        return null;
    }
}
