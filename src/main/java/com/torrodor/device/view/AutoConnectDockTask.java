/*
 * Connects dockConnection to selectedDock, passing "1", and names the connection after the device.
 * This happens only while dockFound is set and selectedDock is not null; otherwise the task does
 * nothing.
 */
package com.torrodor.device.view;

final class AutoConnectDockTask implements Runnable {
    final DeviceMain main;

    AutoConnectDockTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (this.main.dockFound && this.main.selectedDock != null) {
            this.main.dockConnection.connect(this.main.selectedDock, "1");
            this.main.dockConnection.setDeviceName(this.main.selectedDock.getName());
            new StringBuilder("auto connnect dock :").append(this.main.selectedDock.getAddress());
            this.main.resetIdleTimer();
        }
    }
}
