package com.torrodor.ble;

/**
 * Turns the radio scan on; ScanPollTask turns it off a second later.
 */
final class ScanUpdateTask implements Runnable {
    final BluetoothDockManager mgr;

    ScanUpdateTask(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        mgr.setScanning(true);
    }
}
