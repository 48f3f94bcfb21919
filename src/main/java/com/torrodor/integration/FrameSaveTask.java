/*
 * Saves the JPEG bytes through the camera view under a millisecond-stamped name in the photo
 * folder. It then reads the written file back as a thumbnail scaled to sideWidth on each side and
 * posts the view update with runOnUiThread.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.galnovio.wonderfie.util.AppStorage;

/**
 * Writes a picture as fiebot_<ms>.jpg in the photo folder (with the camera's location tags), then
 * shows it as the thumbnail.
 */
final class FrameSaveTask implements Runnable {
	final Main mainActivity;
	final byte[] data;

	FrameSaveTask(Main main, byte[] data) {
		this.mainActivity = main;
		this.data = data;
	}

	@Override
	public final void run() {
		// With no camera view, nothing is written and the thumbnail stays unchanged.
		if (mainActivity.cameraView == null) return;
		String path = AppStorage.getPhotoDir() + "fiebot_" + System.currentTimeMillis() + ".jpg";
		mainActivity.cameraView.saveJpeg(data, path);
		final Bitmap thumbnail = mainActivity.imageLoader.loadScaledBitmap(path,
				new ImageSize(mainActivity.sideWidth, mainActivity.sideWidth));
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed load or a missing thumbnail view leaves the old thumbnail as it was.
				if (thumbnail != null && mainActivity.thumbnailView != null) {
					mainActivity.thumbnailView.setImageBitmap(thumbnail);
					mainActivity.thumbnailView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
