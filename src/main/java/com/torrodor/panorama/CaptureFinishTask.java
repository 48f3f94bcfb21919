package com.torrodor.panorama;

/**
 * Ends a running panorama and stitches the pictures taken so far, as the dock thread does after
 * its last tick.
 */
final class CaptureFinishTask implements Runnable {
	final PanoramaCapture owner;

	CaptureFinishTask(PanoramaCapture panoramaCapture) {
		owner = panoramaCapture;
	}

	@Override
	public final void run() {
		owner.stopCapture();
		if (owner.stitcher != null) {
			owner.stitcher.setFrames(owner.frames);
			owner.stitcher.startStitching();
		}
	}
}
