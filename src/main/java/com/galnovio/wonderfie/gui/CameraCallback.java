/*
 * Receives the result of a capture and works on fields of CameraActivity: stickerView,
 * shutterButton and useFor. Both callbacks dismiss the progress dialog and make the shutter
 * clickable again, so the shutter stays locked from the shot until one of them runs. A picture
 * that fails to decode or save leaves path null, which shows the save-failed toast instead of
 * moving on.
 */
package com.galnovio.wonderfie.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import com.galnovio.CameraR;
import com.galnovio.graphlibray.util.GraphUtils;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.base.ArgumentFragment;
import com.galnovio.wonderfie.photo.gui.PhotoActivity;
import com.galnovio.wonderfie.photo.gui.PhotoPreviewActivity;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.view.multiview.PinchWidget;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera's picture: turned upright (mirrored for the front camera, as its preview was), the
 * stickers drawn on it as they lay over the preview, saved as IMG_&lt;ms&gt;.jpg in the photo folder,
 * then handed on by "UseFor": "Normal" previews it, "Edit" opens the editor with it.
 */
public final class CameraCallback {
	final CameraActivity activity;

	CameraCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onPictureTaken(byte[] jpeg, int rotation, boolean mirror) {
		String path = null;
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		if (picture != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			if (mirror) {
				matrix.postScale(-1, 1);
			}
			// createBitmap may return the source itself when the matrix changes nothing, so the
			// source is recycled only when a new bitmap came back.
			Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
			if (upright != picture) {
				GraphUtils.recycleBitmap(picture);
			}
			// The copy is mutable, which the Canvas needs for drawing the stickers.
			Bitmap photo = upright.copy(Bitmap.Config.ARGB_8888, true);
			GraphUtils.recycleBitmap(upright);
			// A sticker view with zero width has not been laid out yet; skipping it also avoids
			// dividing by zero below.
			if (activity.stickerView.getWidth() > 0) {
				Canvas canvas = new Canvas(photo);
				// Scales sticker coordinates from view pixels to picture pixels. For example, a
				// 2160-wide photo over a 1080-wide sticker view gives a factor of 2.
				float factor = (float) photo.getWidth() / activity.stickerView.getWidth();
				for (PinchWidget widget : activity.stickerView.getWidgets()) {
					widget.draw(canvas, factor);
				}
			}
			path = AppStorage.getPhotoDir() + "IMG_" + System.currentTimeMillis() + ".jpg";
			try {
				FileOutputStream out = new FileOutputStream(path);
				photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.close();
			} catch (IOException e) {
				path = null;
			}
			GraphUtils.recycleBitmap(photo);
		}
		WFApp.getInstance().dismissProgress();
		activity.shutterButton.setClickable(true);
		if (path == null) {
			Toast.makeText(activity, CameraR.string.photo_save_failed, Toast.LENGTH_LONG).show();
			return;
		}
		// Tells the history screens to reload before the next screen opens.
		WFApp.getInstance().sendAction("com.galnovio.wonderfie.action.history.refresh", null);
		Bundle bundle = new Bundle();
		bundle.putString("filepath", path);
		ArgumentFragment argument = new ArgumentFragment();
		argument.setExtras(bundle);
		// "Normal" keeps the camera open and shows the preview, with the photo screen as its
		// parent. Any other value opens the editor by class name and closes the camera.
		if ("Normal".equalsIgnoreCase(activity.useFor)) {
			argument.setParent(PhotoActivity.class);
			activity.openActivity(argument, PhotoPreviewActivity.class);
		} else {
			activity.openActivity(argument, "com.galnovio.wonderfie.gui.EditActivity");
			activity.finish();
		}
	}

	/** No camera to shoot with. */
	public void onPictureFailed() {
		WFApp.getInstance().dismissProgress();
		activity.shutterButton.setClickable(true);
		Toast.makeText(activity, CameraR.string.camera_open_failed, Toast.LENGTH_LONG).show();
	}
}
