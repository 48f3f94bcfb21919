/*
 * Marks scanning as stopped through setScanning(false), then posts remoteTimeoutTask to run 200 ms
 * later.
 */
package com.torrodor.device.view;

final class ScanStopTask implements Runnable {
    final DeviceMain main;

    ScanStopTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.setScanning(false);
        this.main.handler.postDelayed(this.main.remoteTimeoutTask, 200L);
    }
}
