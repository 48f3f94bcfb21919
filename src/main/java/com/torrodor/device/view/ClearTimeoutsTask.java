/*
 * Clears both the dock and the remote timeouts, but only while dockReady is false. Once dockReady
 * is true the task does nothing.
 */
package com.torrodor.device.view;

final class ClearTimeoutsTask implements Runnable {
    final DeviceMain main;

    ClearTimeoutsTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (!this.main.dockReady) {
            this.main.clearDockTimeout();
            this.main.clearRemoteTimeout();
        }
    }
}
