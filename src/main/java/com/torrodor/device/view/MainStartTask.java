package com.torrodor.device.view;

final class MainStartTask implements Runnable {
    final DeviceMain main;

    MainStartTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        // Posted task that only triggers the auto-connect check on the main screen.
        this.main.updateConnectionState();
    }
}
