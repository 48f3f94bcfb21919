/*
 * Sorts one scanned device into DeviceMain's dock or remote list, on the UI thread. A device is
 * added when isKnownDock or isKnownRemote is false for it and its name is in DOCK_NAMES or
 * REMOTE_NAMES. Each added device resets the idle timer, updates the tip, stops that icon's pulse
 * and may show a tip. If no address of that kind is saved, scanning stops and the matching connect
 * task is queued.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

import com.torrodor.ble.BluetoothDockManager;

import java.util.Arrays;

final class ScanResultHandler implements Runnable {
    final BleScanCallback owner;
    final BluetoothDevice device;

    ScanResultHandler(BleScanCallback owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        // Both saved addresses are read again for every result, so an address stored by an
        // auto-select task applies to the next device scanned.
        String savedDock = this.owner.main.prefs.getString("Select_Dock_Address", "");
        String savedRemote = this.owner.main.prefs.getString("Select_Remote_Address", "");

        if (!DeviceMain.isKnownDock(this.owner.main, this.device) && this.device.getName() != null
                && Arrays.asList(BluetoothDockManager.DOCK_NAMES).contains(this.device.getName())) {
            // These two calls run for any new listed dock, even when dockDevices is null and the
            // device is not added.
            this.owner.main.clearDockTimeout();
            DeviceMain.enableConnectButton(this.owner.main);
            if (this.owner.main.dockDevices != null) {
                this.owner.main.dockDevices.add(this.device);
                this.owner.main.resetIdleTimer();
                DeviceMain.updateTipVisibility(this.owner.main);
                DeviceMain.stopPulse(this.owner.main.dockImage);
                DeviceMain.showTipIfNeeded(this.owner.main, savedDock, this.device, this.owner.main.dockDevices);
                // With a saved dock address the method returns here. Scanning keeps running and
                // the remote branch below is skipped for this device.
                if (savedDock.length() > 0) {
                    return;
                }
                DeviceMain.stopScanning(this.owner.main);
                DeviceMain.postDelayedDockTask(this.owner.main);
            }
        }

        if (!DeviceMain.isKnownRemote(this.owner.main, this.device) && this.device.getName() != null
                && Arrays.asList(BluetoothDockManager.REMOTE_NAMES).contains(this.device.getName())) {
            if (this.owner.main.remoteDevices != null) {
                this.owner.main.remoteDevices.add(this.device);
                this.owner.main.resetIdleTimer();
                DeviceMain.updateTipVisibility(this.owner.main);
                DeviceMain.stopPulse(this.owner.main.remoteImage);
                DeviceMain.showTipIfNeeded(this.owner.main, savedRemote, this.device, this.owner.main.remoteDevices);
                // Unlike the dock branch, a saved remote address does not return; it only leaves
                // scanning running.
                if (savedRemote.length() <= 0) {
                    DeviceMain.stopScanning(this.owner.main);
                    DeviceMain.postDelayedRemoteTask(this.owner.main);
                }
            }
        }
    }
}
