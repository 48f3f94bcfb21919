/*
 * Waits for the image view's first layout so that its real size is known. It then asks the
 * fragment's image loader to load the path at that size and pass the result to the callback.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.ViewTreeObserver;

import com.galnovio.wonderfie.view.TouchImageView;

final class ImageLoadOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TemplateEditFragment owner;
	final TouchImageView imageView;
	final String path;
	final com.galnovio.wonderfie.util.Callback callback;

	ImageLoadOnLayoutListener(TemplateEditFragment owner, TouchImageView imageView, String path, com.galnovio.wonderfie.util.Callback callback) {
		this.owner = owner;
		this.imageView = imageView;
		this.path = path;
		this.callback = callback;
	}

	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// The listener is removed first so that later layout passes do not start the load again.
		imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		owner.imageLoader.load(path, imageView, new com.nostra13.universalimageloader.core.assist.ImageSize(imageView.getWidth(), imageView.getHeight()), callback);
	}
}
