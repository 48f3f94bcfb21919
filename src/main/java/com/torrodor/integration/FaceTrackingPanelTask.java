package com.torrodor.integration;

import android.view.View;

/**
 * With the dock connected at the start, the face-tracking options are offered.
 */
final class FaceTrackingPanelTask implements Runnable {
	final Main mainActivity;

	FaceTrackingPanelTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.toolPanel != null && mainActivity.toolPanel.getVisibility() == View.GONE) {
			Main.toggleFaceTrackingPanel(mainActivity);
		}
	}
}
