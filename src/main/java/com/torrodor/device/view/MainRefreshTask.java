package com.torrodor.device.view;

/**
 * Posted task that does nothing but call disconnectDevices on the main screen.
 */
final class MainRefreshTask implements Runnable {
    final DeviceMain main;

    MainRefreshTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        this.main.disconnectDevices();
    }
}
