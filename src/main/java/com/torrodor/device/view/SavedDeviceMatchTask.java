/*
 * Matches the docks and remotes found so far against the addresses saved in preferences. It then
 * schedules auto-connect tasks for the matches. Unless both links are already up, it also posts
 * scanTask to run 3 s later.
 */
package com.torrodor.device.view;

import android.bluetooth.BluetoothDevice;

final class SavedDeviceMatchTask implements Runnable {
    final DeviceMain main;

    SavedDeviceMatchTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        String savedDock = this.main.prefs.getString("Select_Dock_Address", "");
        String savedRemote = this.main.prefs.getString("Select_Remote_Address", "");
        // The flags are cleared on each run, so an earlier match does not carry over. selectedDock
        // and selectedRemote are not cleared and keep the last device picked.
        this.main.dockFound = false;
        this.main.remoteFound = false;

        if (savedDock.length() > 0 && this.main.dockDevices.size() > 0) {
            // The loop has no break. If several entries share the saved address, the last one
            // becomes selectedDock. An already connected dock is never matched, so dockFound stays
            // false.
            for (int i = 0; i < this.main.dockDevices.size(); i++) {
                BluetoothDevice dev = this.main.dockDevices.get(i);
                if (dev != null && dev.getAddress().equals(savedDock)
                        && !this.main.dockConnection.connected) {
                    this.main.dockFound = true;
                    this.main.selectedDock = dev;
                }
            }
        }

        if (savedRemote.length() > 0 && this.main.remoteDevices.size() > 0) {
            // The remote loop follows the same rules as the dock loop: the last matching entry
            // wins, and a connected remote is never matched.
            for (int i = 0; i < this.main.remoteDevices.size(); i++) {
                BluetoothDevice dev = this.main.remoteDevices.get(i);
                if (dev != null && dev.getAddress().equals(savedRemote)
                        && !this.main.remoteConnection.connected) {
                    this.main.remoteFound = true;
                    this.main.selectedRemote = dev;
                }
            }
        }

        // When both are matched, autoConnectDockTask runs at 100 ms and autoConnectRemoteTask at
        // 1500 ms, so the two start staggered. With only a dock, only autoConnectDockTask runs. With
        // only a remote, autoConnectRemoteTask runs at 100 ms.
        if (this.main.dockFound && this.main.remoteFound) {
            this.main.handler.postDelayed(this.main.autoConnectDockTask, 100L);
            this.main.handler.postDelayed(this.main.autoConnectRemoteTask, 1500L);
            this.main.resetIdleTimer();
        } else if (this.main.dockFound && !this.main.remoteFound) {
            this.main.handler.postDelayed(this.main.autoConnectDockTask, 100L);
            this.main.resetIdleTimer();
        } else if (!this.main.dockFound && this.main.remoteFound) {
            this.main.handler.postDelayed(this.main.autoConnectRemoteTask, 100L);
            this.main.resetIdleTimer();
        } else {
            this.main.resetIdleTimer();
        }

        // resetIdleTimer has already run in every branch above. With both links up,
        // handleFromExtra runs and a false result resets the timer again. Otherwise scanTask is
        // posted for 3000 ms later.
        if (this.main.dockConnection.connected && this.main.remoteConnection.connected) {
            if (!this.main.handleFromExtra()) {
                this.main.resetIdleTimer();
            }
        } else {
            this.main.resetIdleTimer();
            this.main.handler.postDelayed(this.main.scanTask, 3000L);
        }
    }
}
