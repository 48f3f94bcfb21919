/*
 * Posted by updateConnectionState 200 ms after it finds a device not connected: restarts the idle
 * timer, starts a scan and queues scanStopTask on handler 500 ms later.
 */
package com.torrodor.device.view;

final class ScanStartTask implements Runnable {
	final DeviceMain activity;

	ScanStartTask(final DeviceMain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.resetIdleTimer();
		this.activity.setScanning(true);
		this.activity.handler.postDelayed(this.activity.scanStopTask, 500);
	}
}
