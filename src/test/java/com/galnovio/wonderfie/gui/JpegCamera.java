/*
 * Robolectric shadow of the platform Camera. open throws a RuntimeException while broken is set,
 * and startPreview records the running shadow in last. takePicture calls the shutter callback,
 * then synchronously hands the static jpeg bytes to the picture callback, skipping the raw one.
 */
package com.galnovio.wonderfie.gui;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The camera device for the tests: Robolectric's, handing over the test's JPEG, or failing to open. */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
	static byte[] jpeg;
	static boolean broken;
	static JpegCamera last;

	@Implementation
	protected static Camera open(int id) {
		if (broken) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(id);
	}

	@Implementation
	protected void startPreview() {
		super.startPreview();
		last = this;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
		shutter.onShutter();
		picture.onPictureTaken(jpeg, null);
	}
}
