package com.torrodor.ble;

/**
 * Ends one scan window and starts the next while the dock or the remote is not connected.
 */
final class ScanPollTask implements Runnable {
    final BluetoothDockManager mgr;

    ScanPollTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.setScanning(false);
        if (!mgr.isDockConnected() || !mgr.isRemoteConnected()) {
            BluetoothDockManager.resumeScanUpdates(mgr);
        }
    }
}
