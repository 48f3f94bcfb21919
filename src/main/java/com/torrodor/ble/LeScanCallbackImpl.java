package com.torrodor.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Collects every device the radio reports, once per address. DeviceScanTask sorts them.
 */
final class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
    final BluetoothDockManager mgr;

    LeScanCallbackImpl(BluetoothDockManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // DeviceScanTask reads the list under this lock.
        synchronized (mgr) {
            if (!BluetoothDockManager.containsScannedDevice(mgr, device)) {
                mgr.scannedDevices.add(device);
            }
        }
    }
}
