package com.torrodor.ble;

/**
 * Closes the dock link and connects the saved dock again a second later.
 */
final class DockRetryTask implements Runnable {
    final BluetoothDockManager mgr;

    DockRetryTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.resetDock();
        mgr.mainHandler.postDelayed(new DockConnectTask(mgr), 1000L);
    }
}
