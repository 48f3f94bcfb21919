package com.torrodor.integration;

import com.torrodor.camera.FaceTrackingListener;

/**
 * The dock follows faces while the face view tracks.
 */
final class FaceListener implements FaceTrackingListener {
	final Main mainActivity;

	FaceListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onTrackingChanged(boolean tracking) {
		Main.setTrackingEnabled(mainActivity, tracking);
	}
}
