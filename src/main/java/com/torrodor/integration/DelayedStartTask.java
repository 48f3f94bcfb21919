/*
 * CameraCommandHandler posts this 2000 ms after it starts a recording. It resumes Main's device
 * manager.
 */
package com.torrodor.integration;

final class DelayedStartTask implements Runnable {
	final CameraCommandHandler parentHandler;

	DelayedStartTask(CameraCommandHandler handler) {
		this.parentHandler = handler;
	}

	@Override
	public final void run() {
		parentHandler.mainActivity.deviceManager.resume();
	}
}
