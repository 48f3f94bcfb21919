package com.torrodor.integration;

/**
 * Applies the controls' rotation again once the display settled after a turn.
 */
final class RotateRetryTask implements Runnable {
	final Main mainActivity;

	RotateRetryTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.faceView != null) mainActivity.faceView.setOrientation(mainActivity.uiRotation);
	}
}
