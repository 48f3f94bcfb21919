/*
 * Loads the saved video thumbnail at path, scaled to a square of sideWidth on each side, and shows
 * it in the screen's thumbnail view.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.torrodor.camera.FileListener;

/**
 * A finished video's thumbnail becomes the screen's thumbnail.
 */
final class CameraFileListener implements FileListener {
	final Main mainActivity;

	CameraFileListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onFileSaved(String path) {
		Bitmap bitmap = mainActivity.imageLoader.loadScaledBitmap(path,
				new ImageSize(mainActivity.sideWidth, mainActivity.sideWidth));
		// When the image loader returns null, the thumbnail view keeps its old image and
		// visibility.
		if (bitmap != null) {
			mainActivity.thumbnailView.setImageBitmap(bitmap);
			mainActivity.thumbnailView.setVisibility(View.VISIBLE);
		}
	}
}
