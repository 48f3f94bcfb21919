package com.torrodor.integration;

import com.torrodor.camera.RemoteKeyListener;

/**
 * The remote's face-tracking keys select and clear the matching option on the screen.
 */
final class RemoteEventListener implements RemoteKeyListener {
	final Main mainActivity;

	RemoteEventListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onCaptureTriggered() {
	}

	@Override
	public final void onKeyPressed(int key, int value) {
		Main.onFaceTrackingModeChanged(mainActivity, key, true);
	}

	@Override
	public final void onKeyReleased(int key) {
		Main.onFaceTrackingModeChanged(mainActivity, key, false);
	}
}
