package com.torrodor.integration;

/**
 * Calls zoomIn every 50 ms until shutterRepeat turns false. An interrupt is logged and the loop
 * goes on.
 */
final class ZoomInRepeatThread extends Thread {
	final CameraCommandHandler parentHandler;

	ZoomInRepeatThread(CameraCommandHandler handler) {
		this.parentHandler = handler;
	}

	@Override
	public final void run() {
		while (parentHandler.shutterRepeat) {
			parentHandler.mainActivity.cameraView.zoomIn(false);
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
