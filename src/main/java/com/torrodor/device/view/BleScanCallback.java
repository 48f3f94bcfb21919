/*
 * Hands each LE scan result to a ScanResultHandler run on DeviceMain's UI thread. Only the device
 * is passed on; the signal strength and scan record are dropped.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceMain main;

    BleScanCallback(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.main.runOnUiThread(new ScanResultHandler(this, device));
    }
}
