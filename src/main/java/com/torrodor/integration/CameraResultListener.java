package com.torrodor.integration;

import com.torrodor.camera.ResultListener;

/**
 * A taken picture, or a still grabbed from the preview while recording, is saved; a taken
 * picture also flashes the screen.
 */
final class CameraResultListener implements ResultListener {
	final Main mainActivity;

	CameraResultListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onPictureJpeg(byte[] data) {
		Main.showFlash(mainActivity);
		Main.saveFrame(mainActivity, data);
	}

	@Override
	public final void onPreviewJpeg(byte[] data) {
		Main.saveFrame(mainActivity, data);
	}
}
