/*
 * Background loop started by startScan. While the manager's scanning flag stays true, it sorts the
 * raw scannedDevices list into dockDevices and remoteDevices about four times a second. Each pass
 * ends by posting a ScanResultTask with the caller's ScanListener to the UI thread.
 */
package com.torrodor.ble;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

final class DeviceScanTask implements Runnable {

    private final ScanListener callback;
    final BluetoothDockManager owner;

    DeviceScanTask(BluetoothDockManager bluetoothDockManager, ScanListener scanListener) {
        this.owner = bluetoothDockManager;
        this.callback = scanListener;
    }

    @Override
    public final void run() {
        // The flag is checked only here, so a pass already under way when stopScan runs still
        // finishes and posts its results.
        while (this.owner.scanning) {
            synchronized (this.owner) {
                // The lists are rebuilt from scratch on every pass, so a device appears only while
                // it is in scannedDevices. The UI thread reads these same lists, under the same
                // lock.
                this.owner.dockDevices.clear();
                this.owner.remoteDevices.clear();
                for (int i = 0; i < this.owner.scannedDevices.size(); i++) {
                    BluetoothDevice bluetoothDevice = this.owner.scannedDevices.get(i);
                    // Devices without a name are skipped. The dock names are tested before the
                    // remote names, a name in neither array is ignored, and a second entry with an
                    // address already listed is dropped.
                    if (bluetoothDevice.getName() != null) {
                        if (Arrays.asList(BluetoothDockManager.DOCK_NAMES).contains(bluetoothDevice.getName())) {
                            if (!BluetoothDockManager.containsDevice(this.owner.dockDevices, bluetoothDevice)) {
                                this.owner.dockDevices.add(this.owner.dockDevices.size(),
                                        BluetoothDockManager.createDevice(this.owner, bluetoothDevice, "1"));
                            }
                        } else if (Arrays.asList(BluetoothDockManager.REMOTE_NAMES).contains(bluetoothDevice.getName())) {
                            if (!BluetoothDockManager.containsDevice(this.owner.remoteDevices, bluetoothDevice)) {
                                this.owner.remoteDevices.add(this.owner.remoteDevices.size(),
                                        BluetoothDockManager.createDevice(this.owner, bluetoothDevice, "2"));
                            }
                        }
                    }
                }
            }
            if (this.owner.activity != null) {
                this.owner.activity.runOnUiThread(new ScanResultTask(this, callback));
            }
            try {
                Thread.sleep(250L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
