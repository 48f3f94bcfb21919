package com.torrodor.camera;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    final CameraView view;

    RecorderErrorListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onError(android.media.MediaRecorder mediarecorder, int i, int j) {
        // Only an unknown error and a dead media server stop recording; any other code is ignored.
        if (i == android.media.MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            view.stopRecording();
        } else if (i == android.media.MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
            view.stopRecording();
        }
    }
}
