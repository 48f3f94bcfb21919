/*
 * Starts the prepared heartbeat thread if PanoramaStartTask created one.
 */
package com.torrodor.panorama;

final class ThreadStartTask implements Runnable {
	final PanoramaCapture owner;

	ThreadStartTask(PanoramaCapture panoramaCapture) {
		owner = panoramaCapture;
	}

	@Override
	public final void run() {
		if(owner.worker != null)
			owner.worker.start();
	}
}
