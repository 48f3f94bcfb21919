package com.torrodor.integration;

import android.view.View;

/**
 * With the dock connected at the start, the face-tracking options are offered.
 */
final class LayerClickRunnable implements Runnable {
	final Main mainActivity;

	LayerClickRunnable(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.toolPanel != null && mainActivity.toolPanel.getVisibility() == View.GONE) {
			Main.toggleFaceTrackingPanel(mainActivity);
		}
	}
}
