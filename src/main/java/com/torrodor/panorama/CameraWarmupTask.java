/*
 * Locks the camera's automatic settings, and is posted to run 500 ms before the first picture.
 */
package com.torrodor.panorama;

final class CameraWarmupTask implements Runnable {
	final PanoramaCapture owner;

	CameraWarmupTask(PanoramaCapture panoramaCapture) {
		owner = panoramaCapture;
	}

	@Override
	public final void run() {
		owner.cameraView.lockAutoSettings();
	}
}
