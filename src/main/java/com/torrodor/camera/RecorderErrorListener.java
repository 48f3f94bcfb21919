package com.torrodor.camera;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    final CameraView view;

    RecorderErrorListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onError(android.media.MediaRecorder mediarecorder, int i, int j) {
        // Only error codes 1 and 100 stop recording; any other code is ignored.
        if (i == 1) {
            view.stopRecording();
        } else if (i == 100) {
            view.stopRecording();
        }
    }
}
