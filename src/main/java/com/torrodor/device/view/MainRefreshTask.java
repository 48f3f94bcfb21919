package com.torrodor.device.view;

/**
 * Posted task that does nothing but open the camera screen (Main).
 */
final class MainRefreshTask implements Runnable {
    final DeviceMain main;

    MainRefreshTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        DeviceMain.openMain(this.main);
    }
}
