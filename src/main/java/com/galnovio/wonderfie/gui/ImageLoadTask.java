/*
 * Runs on a worker thread: it reads only the file's size first, picks a power-of-two sample size,
 * decodes, then moves to the UI thread to store the bitmap in the activity's fields, which the
 * views and the save task read from there.
 */
package com.galnovio.wonderfie.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnovio.wonderfie.WFApp;

/**
 * Decodes the crop screen's file (at most 2048 pixels a side) off the UI thread, keeps the original
 * for reset and shows an editable copy.
 */
final class ImageLoadTask implements Runnable {
	static final int MAX_SIDE = 2048;
	final CropActivity activity;

	ImageLoadTask(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(activity.filePath, options);
		options.inSampleSize = 1;
		// Example: a 5000x3000 file gives 5000/1, then 5000/2 = 2500, then 5000/4 = 1250, which is
		// not above the limit, so inSampleSize ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		final Bitmap bitmap = BitmapFactory.decodeFile(activity.filePath, options);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WFApp.getInstance().dismissProgress();
				if (bitmap == null) {
					return;
				}
				activity.originalBitmap = bitmap;
				activity.editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				if (activity.activeTab == activity.rotateTab) {
					activity.rotateView.setImageBitmap(activity.editedBitmap);
				} else {
					activity.cropView.setImageBitmap(activity.editedBitmap);
				}
			}
		});
	}
}
