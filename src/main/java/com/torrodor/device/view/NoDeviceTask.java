package com.torrodor.device.view;

/**
 * Runs when the dock has sent no status for 1.5 s: offers the purchase tip.
 */
final class NoDeviceTask implements Runnable {
    final DeviceMain main;

    NoDeviceTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        DeviceMain.showPurchaseTip(this.main);
    }
}
