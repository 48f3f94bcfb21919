/*
 * Stops the recording under its saved name once the media recorder reports that its maximum file
 * size or maximum duration was reached; any other info code leaves it running.
 */
package com.torrodor.camera;

import android.media.MediaRecorder;

/**
 * Like RecorderInfoHandler, for a recording that keeps its saved name.
 */
final class SecondaryRecorderInfoHandler implements MediaRecorder.OnInfoListener {
	final CameraView view;

	SecondaryRecorderInfoHandler(CameraView cameraView) {
		this.view = cameraView;
	}

	@Override
	public final void onInfo(MediaRecorder recorder, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
				|| what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			view.stopRecordingWithSavedName();
		}
	}
}
