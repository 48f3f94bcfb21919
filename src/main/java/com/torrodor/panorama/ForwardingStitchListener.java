/*
 * Relays stitch events to the caller's listener when one was given, and after a completed or
 * failed stitch resets the owner's camera.
 */
package com.torrodor.panorama;

import android.graphics.Bitmap;

final class ForwardingStitchListener implements StitchListener {
	private final StitchListener callback;
	final PanoramaCapture owner;

	ForwardingStitchListener(PanoramaCapture panoramaCapture,
																StitchListener listener) {
		owner = panoramaCapture;
		callback = listener;
	}

	@Override
	public final void onStitchStart() {
		if (null != callback) {
			callback.onStitchStart();
		}
	}

	@Override
	public final void onStitchComplete(Bitmap b) {
		if (null != callback) {
			callback.onStitchComplete(b);
		}
		// Runs after the callback, so the caller gets the result before the preview restarts.
		owner.resetCamera();
	}

	@Override
	public final void onStitchFailed() {
		if (null != callback) {
			callback.onStitchFailed();
		}
		owner.resetCamera();
	}

}
