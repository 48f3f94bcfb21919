package com.torrodor.camera;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    final CameraView view;

    RecorderErrorListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onError(android.media.MediaRecorder recorder, int what, int extra) {
        // Only an unknown error and a dead media server stop recording; any other code is ignored.
        if (what == android.media.MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            view.stopRecording();
        } else if (what == android.media.MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
            view.stopRecording();
        }
    }
}
