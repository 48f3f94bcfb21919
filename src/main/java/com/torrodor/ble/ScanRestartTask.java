package com.torrodor.ble;

/**
 * Stops the running scan and starts a fresh one for the same listener.
 */
final class ScanRestartTask implements Runnable {
    final BluetoothDockManager mgr;

    ScanRestartTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.stopScan();
        mgr.startScan(mgr.scanStateCallback);
    }
}
