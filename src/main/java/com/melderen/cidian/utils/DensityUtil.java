/*
 * Caches the display density from the first context passed to getInstance.
 */
package com.melderen.cidian.utils;

import android.content.Context;

/**
 * 屏幕密度
 */
public class DensityUtil {
	private static DensityUtil instance;
	private float scale;

	private DensityUtil(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
	}

	public static DensityUtil getInstance(Context context) {
		// Lazily created and not synchronized. Contexts passed on later calls are ignored.
		if (instance == null) {
			instance = new DensityUtil(context);
		}
		return instance;
	}

	public float getScale() {
		return scale;
	}
}
