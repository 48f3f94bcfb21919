package com.torrodor.camera;

/**
 * Releases the capture key after a picture.
 */
final class CaptureReleaseTask implements Runnable {
	final RemoteController controller;

	CaptureReleaseTask(RemoteController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		RemoteController.releaseCaptureKey(controller);
	}
}
