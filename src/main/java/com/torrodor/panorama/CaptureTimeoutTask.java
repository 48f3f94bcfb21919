/*
 * Counts the first tick and requests its picture without turning the dock; the heartbeat thread
 * adds every later tick.
 */
package com.torrodor.panorama;

final class CaptureTimeoutTask implements Runnable {
	final PanoramaCapture owner;

	CaptureTimeoutTask(PanoramaCapture panoramaCapture) {
		owner = panoramaCapture;
	}

	@Override
	public final void run() {
		++owner.elapsedTicks;
		owner.cameraView.takePictureWithoutLocation();
	}
}
