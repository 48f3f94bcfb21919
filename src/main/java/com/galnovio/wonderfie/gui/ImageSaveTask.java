/*
 * Builds the result from whichever tab is active and writes it as a lossless PNG on the calling
 * thread. Then, on the UI thread, it dismisses the progress and either reports the path or opens
 * the preview; a null path carries every failure to the toast.
 */
package com.galnovio.wonderfie.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.galnovio.CameraR;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.util.AppStorage;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the crop screen's result (the crop window on the crop tab, the turned picture on the rotate
 * tab) as IMG_&lt;ms&gt;.png in the photo folder, then returns "filepath" to a caller that waits for
 * it, or opens the preview.
 */
final class ImageSaveTask implements Runnable {
	final CropActivity activity;

	ImageSaveTask(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bitmap result = null;
		// On the crop tab nothing is cropped until a bitmap has been loaded; on a tab that is
		// neither crop nor rotate, result stays null and the failure toast shows.
		if (activity.activeTab == activity.cropTab && activity.editedBitmap != null) {
			result = activity.cropView.getCroppedImage();
		} else if (activity.activeTab == activity.rotateTab) {
			result = activity.rotateView.getBitmap();
		}
		String path = null;
		if (result != null) {
			path = AppStorage.getPhotoDir() + "IMG_" + System.currentTimeMillis() + ".png";
			try {
				FileOutputStream out = new FileOutputStream(path);
				result.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				// A failed write clears the path, so the UI step shows the failure toast instead
				// of passing on an unusable file.
				path = null;
			}
		}
		final String saved = path;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WFApp.getInstance().dismissProgress();
				if (saved == null) {
					Toast.makeText(activity, CameraR.string.photo_save_failed, Toast.LENGTH_LONG).show();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("filepath", saved);
				// When the screen was started for a result, the path goes back to the caller and
				// the screen closes; otherwise the preview opens with PhotoActivity as its parent.
				if (activity.getCallingActivity() != null) {
					activity.setResult(CropActivity.RESULT_OK, new Intent().putExtras(bundle));
					activity.finish();
					return;
				}
				bundle.putBoolean("ChooseUse", true);
				bundle.putString("Title", activity.getString(CameraR.string.crop_title));
				ArgumentFragment argument = new ArgumentFragment();
				argument.setParent(PhotoActivity.class);
				argument.setExtras(bundle);
				activity.navigate(argument, PhotoPreviewActivity.class);
			}
		});
	}
}
