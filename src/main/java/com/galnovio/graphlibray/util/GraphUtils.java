package com.galnovio.graphlibray.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Picture helpers.
 */
public final class GraphUtils {

	private GraphUtils() {
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Frees the bitmap's pixels, once; null is ignored. */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
