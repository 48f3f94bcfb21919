package com.torrodor.integration;

import android.view.View;

/**
 * The left panel: shutter, flash mode, thumbnail (the gallery), and the camera switch.
 */
final class CaptureClickListener implements View.OnClickListener {
	final Main mainActivity;

	CaptureClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == LayoutIds.captureButton) {
			// Same path as the remote's shutter code; -1 moves no dock.
			Main.performRemoteAction(mainActivity, -1);
		} else if (id == LayoutIds.modeButton) {
			Main.cycleFlashMode(mainActivity);
		} else if (id == LayoutIds.thumbnailView) {
			Main.openGallery(mainActivity);
		} else if (id == LayoutIds.delayedClickView) {
			Main.switchCamera(mainActivity);
		}
	}
}
