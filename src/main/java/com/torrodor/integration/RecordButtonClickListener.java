package com.torrodor.integration;

import android.view.View;

/**
 * The record button: stops the recording and brings the panels back.
 */
final class RecordButtonClickListener implements View.OnClickListener {
	final Main mainActivity;

	RecordButtonClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		mainActivity.cameraView.stopRecording();
		mainActivity.resetRecordingUi();
		mainActivity.videoButton.setSelected(false);
	}
}
