package com.torrodor.camera;

import android.media.MediaRecorder;

/**
 * Stops recording when the file size or duration limit is reached.
 */
final class RecorderInfoHandler implements MediaRecorder.OnInfoListener {
	final CameraView view;

	RecorderInfoHandler(CameraView cameraView) {
		this.view = cameraView;
	}

	@Override
	public final void onInfo(MediaRecorder recorder, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
				|| what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			view.stopRecording();
		}
	}
}
