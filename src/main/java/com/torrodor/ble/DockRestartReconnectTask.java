package com.torrodor.ble;

/**
 * The dock restarts once its firmware is written: closes the old link and connects the saved dock
 * again.
 */
final class DockRestartReconnectTask implements Runnable {
    final DockResponseTask owner;

    DockRestartReconnectTask(DockResponseTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BluetoothDockManager mgr = owner.owner.manager;
        mgr.resetDock();
        new DockConnectTask(mgr).run();
    }
}
