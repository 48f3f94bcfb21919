package com.galnovio.graphlibray;

import android.graphics.Bitmap;

/**
 * One picture handed from screen to screen without a file.
 */
public final class BitmapHolder {
	private static final BitmapHolder INSTANCE = new BitmapHolder();
	private Bitmap bitmap;

	private BitmapHolder() {
	}

	public static BitmapHolder getInstance() {
		return INSTANCE;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
