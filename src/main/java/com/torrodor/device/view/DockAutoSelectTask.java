/*
 * When the dock link is down, connects to the first found dock whose name is in DOCK_NAMES. It
 * then starts the dock animation and stores the dock's address under Select_Dock_Address, the key
 * that SavedDeviceMatchTask and ScanResultHandler read back.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.integration.PreferenceUtils;

import java.util.Arrays;

final class DockAutoSelectTask implements Runnable {
    final DeviceMain main;

    DockAutoSelectTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (!this.main.dockConnection.connected && this.main.dockDevices.size() > 0) {
            // Only index 0 is tried. If the first entry has a null or unlisted name, the whole
            // task does nothing, even when later entries would match.
            BluetoothDevice device = this.main.dockDevices.get(0);
            if (device.getName() != null && Arrays.asList(BluetoothDockManager.DOCK_NAMES).contains(device.getName())) {
                this.main.dockConnection.connect(device, "1");
                this.main.dockConnection.setDeviceName(device.getName());
                new StringBuilder("connnect dock :").append(device.getAddress());
                this.main.resetIdleTimer();
                DeviceMain.toggleDockAnimation(this.main);
                PreferenceUtils.putPreference(this.main, "FieBot_Integration", "Select_Dock_Address", device.getAddress());
            }
        }
    }
}
