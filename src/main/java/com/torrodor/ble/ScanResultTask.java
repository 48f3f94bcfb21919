package com.torrodor.ble;

/**
 * Hands the sorted scan results to the listener on the UI thread.
 */
final class ScanResultTask implements Runnable {
    final DeviceScanTask owner;
    final ScanListener callback;

    ScanResultTask(DeviceScanTask owner, ScanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // DeviceScanTask rebuilds the lists under this lock.
        synchronized (owner.owner) {
            if (callback != null) {
                callback.onDevicesFound(owner.owner.dockDevices, owner.owner.remoteDevices);
            }
        }
    }
}
