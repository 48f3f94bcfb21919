package com.torrodor.camera;

/**
 * Puts the zoom back to its widest.
 */
final class ZoomRunnable implements Runnable {
	final CameraView view;

	ZoomRunnable(CameraView cameraView) {
		this.view = cameraView;
	}

	@Override
	public final void run() {
		view.resetZoom();
	}
}
