/*
 * Stops the recording, keeping its saved name, when the media recorder reports an unknown error or
 * that the media server died; other error codes are ignored.
 */
package com.torrodor.camera;

import android.media.MediaRecorder;

/**
 * Like RecorderErrorListener, for a recording that keeps its saved name.
 */
final class SecondaryRecorderErrorHandler implements MediaRecorder.OnErrorListener {
	final CameraView view;

	SecondaryRecorderErrorHandler(CameraView cameraView) {
		this.view = cameraView;
	}

	@Override
	public final void onError(MediaRecorder recorder, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN || what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
			view.stopRecordingWithSavedName();
		}
	}
}
