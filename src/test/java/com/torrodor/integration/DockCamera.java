/*
 * Robolectric shadow of Camera. open fills in a phone-like parameter set, and takePicture hands
 * the test's JPEG to the picture callback. The static jpeg and broken fields are set by tests and
 * shared by every camera. The nested Recorder shadow refuses to prepare while its camera is still
 * locked.
 */
package com.torrodor.integration;

import android.hardware.Camera;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The camera device for the FieBot tests: Robolectric's, with a phone's parameters, handing over the test's JPEG. */
@Implements(Camera.class)
public class DockCamera extends ShadowCamera {
	/**
	 * Static, so every camera in the run hands back these same bytes until a test changes them.
	 */
	static byte[] jpeg;
	/**
	 * When set, every open fails before any camera is made.
	 */
	static boolean broken;
	/**
	 * The real Camera, passed to the callbacks in place of this shadow.
	 */
	@RealObject Camera real;

	@Implementation
	protected static Camera open(int id) {
		if (broken) throw new RuntimeException("Fail to connect to camera service");
		// The values are set on the opened camera's parameters and written back, so getParameters
		// returns them.
		Camera camera = ShadowCamera.open(id);
		Camera.Parameters params = camera.getParameters();
		params.set("preview-size", "640x480");
		params.set("preview-size-values", "1280x960,640x480");
		params.set("picture-size", "1600x1200");
		params.set("picture-size-values", "1600x1200,1280x960,640x480");
		params.set("picture-format-values", "jpeg");
		params.set("focus-mode-values", "auto,continuous-picture");
		// Frame rates are in thousandths: 15 to 30 fps.
		params.set("preview-fps-range", "15000,30000");
		params.set("preview-fps-range-values", "(15000,30000)");
		params.set("zoom-supported", "true");
		// Zoom runs from 0 up to index 30.
		params.set("max-zoom", "30");
		params.set("zoom", "0");
		params.set("flash-mode-values", "auto,on,off,torch");
		camera.setParameters(params);
		return camera;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
		// The raw callback gets no data, the shutter callback is never called, and the picture
		// callback always gets jpeg.
		if (raw != null) raw.onPictureTaken(null, real);
		picture.onPictureTaken(jpeg, real);
	}

	/** The phone's recorder: it prepares with a camera only once the app has unlocked it. */
	@Implements(MediaRecorder.class)
	public static class Recorder extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// Preparing fails only when a camera is set and it is still locked.
			if (getCamera() != null && ((ShadowCamera) Shadow.extract(getCamera())).isLocked()) {
				throw new IllegalStateException("the camera is locked");
			}
			super.prepare();
		}
	}
}
