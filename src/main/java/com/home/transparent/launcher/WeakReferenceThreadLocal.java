package com.home.transparent.launcher;

import java.lang.ref.WeakReference;

/**
 * A per-thread value that the garbage collector may drop; it is made again when needed.
 */
abstract class WeakReferenceThreadLocal<T> {
	private final ThreadLocal<WeakReference<T>> mThreadLocal = new ThreadLocal<WeakReference<T>>();

	protected abstract T initialValue();

	public T get() {
		WeakReference<T> reference = mThreadLocal.get();
		T value = reference == null ? null : reference.get();
		if (value == null) {
			value = initialValue();
			mThreadLocal.set(new WeakReference<T>(value));
		}
		return value;
	}
}
