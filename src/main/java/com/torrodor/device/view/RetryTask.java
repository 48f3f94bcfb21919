/*
 * Calls DeviceMain.updateConnectionState each time it runs and keeps no state of its own.
 */
package com.torrodor.device.view;

final class RetryTask implements Runnable {
    final DeviceMain main;

    RetryTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.updateConnectionState();
    }
}
