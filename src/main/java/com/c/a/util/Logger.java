package com.c.a.util;

import android.util.Log;

/**
 * Warnings of the image-loading helpers.
 */
public final class Logger {
	public static void w(String message) {
		Log.w("ImageLoader", message);
	}
}
