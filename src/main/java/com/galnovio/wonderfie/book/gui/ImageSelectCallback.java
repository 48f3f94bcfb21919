/*
 * Forwards each selected photo and its string to the activity, which adds the photo to its scroll
 * view.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Bitmap;

final class ImageSelectCallback implements com.galnovio.wonderfie.photo.gui.OnImageSelectedListener {
	final FreeCombMagSelectImageActivity activity;

	ImageSelectCallback(FreeCombMagSelectImageActivity activity) {
		this.activity = activity;
	}

	public final void onImageSelected(Bitmap bitmap, String str) {
		activity.addPhotoToScrollView(bitmap, str);
	}
}
