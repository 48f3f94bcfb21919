package com.torrodor.camera;

final class PictureDeliverCallback implements android.hardware.Camera.PictureCallback {
    final CameraView view;

    PictureDeliverCallback(CameraView cameraview) {
        view = cameraview;
    }

    public final void onPictureTaken(byte[] bytes, android.hardware.Camera camera) {
        CameraView.markFaceDetectionStopped(view);
        // Preview stops after a capture, so it is restarted before the JPEG reaches resultListener.
        camera.startPreview();
        if (view.resultListener != null) {
            view.resultListener.onPictureJpeg(bytes);
        }
        CameraView.allowCapture(view);
        CameraView.restartFaceDetection(view);
    }
}
