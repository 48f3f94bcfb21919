/*
 * Handles a finished still capture: marks face detection stopped, restarts preview, passes the
 * JPEG to resultListener if set, then re-enables capture and restarts face detection.
 */
package com.torrodor.camera;

import android.hardware.Camera;

final class PictureReadyCallback implements android.hardware.Camera.PictureCallback {
    final CameraView view;

    PictureReadyCallback(CameraView cameraview) {
        view = cameraview;
    }

    public final void onPictureTaken(byte[] bytes, Camera camera) {
        CameraView.markFaceDetectionStopped(view);
        camera.startPreview();
        if (view.resultListener != null) {
            view.resultListener.onPictureJpeg(bytes);
        }
        CameraView.allowCapture(view);
        CameraView.restartFaceDetection(view);
    }
}
