/*
 * When the remote link is down, connects to the first found remote whose name is in REMOTE_NAMES.
 * It then starts the remote animation and stores the remote's address under Select_Remote_Address,
 * the key that SavedDeviceMatchTask and ScanResultHandler read back.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

import com.torrodor.ble.BluetoothDockManager;
import com.torrodor.integration.PreferenceUtils;

import java.util.Arrays;

final class RemoteAutoSelectTask implements Runnable {
    final DeviceMain main;

    RemoteAutoSelectTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (!this.main.remoteConnection.connected && this.main.remoteDevices.size() > 0) {
            // Only index 0 is tried. If the first entry has a null or unlisted name, the whole
            // task does nothing, even when later entries would match.
            BluetoothDevice device = this.main.remoteDevices.get(0);
            if (device.getName() != null && Arrays.asList(BluetoothDockManager.REMOTE_NAMES).contains(device.getName())) {
                this.main.remoteConnection.connect(device, "2");
                this.main.remoteConnection.setDeviceName(device.getName());
                new StringBuilder("connnect remo :").append(device.getAddress());
                this.main.resetIdleTimer();
                DeviceMain.toggleRemoteAnimation(this.main);
                PreferenceUtils.putPreference(this.main, "FieBot_Integration", "Select_Remote_Address", device.getAddress());
            }
        }
    }
}
