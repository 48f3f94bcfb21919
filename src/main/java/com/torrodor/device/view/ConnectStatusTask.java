/*
 * Runs 3.5 s after Bluetooth is enabled from the dialog. It posts, with no further delay,
 * dockTimeoutTask when a device is saved and reconnectTask otherwise.
 */
package com.torrodor.device.view;

final class ConnectStatusTask implements Runnable {
    final BluetoothEnableListener parent;

    ConnectStatusTask(BluetoothEnableListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (this.parent.main.hasSavedDevice()) {
            this.parent.main.handler.post(this.parent.main.dockTimeoutTask);
        } else {
            this.parent.main.handler.post(this.parent.main.reconnectTask);
        }
    }
}
