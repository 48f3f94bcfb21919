package com.torrodor.integration;

/**
 * Does for zoomOut what ZoomInRepeatThread does for zoomIn, and stops when focusRepeat turns
 * false.
 */
final class ZoomOutRepeatThread extends Thread {
	final CameraCommandHandler parentHandler;

	ZoomOutRepeatThread(CameraCommandHandler handler) {
		this.parentHandler = handler;
	}

	@Override
	public final void run() {
		while (parentHandler.focusRepeat) {
			parentHandler.mainActivity.cameraView.zoomOut(false);
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
