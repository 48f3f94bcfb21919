package com.torrodor.camera;

import android.hardware.Camera;

/**
 * Receives the faces that the camera detects and hands them to the face overlay.
 */
final class FaceDetectionHandler implements Camera.FaceDetectionListener {
	final CameraView view;

	FaceDetectionHandler(CameraView cameraView) {
		this.view = cameraView;
	}

	@Override
	public final void onFaceDetection(Camera.Face[] faces, Camera camera) {
		if (view.faceView != null) view.faceView.onFaces(faces);
	}
}
