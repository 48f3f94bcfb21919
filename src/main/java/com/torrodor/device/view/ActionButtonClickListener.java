/*
 * Reacts to an action-button tap according to whether a device is saved and which of the dock and
 * remote links are up. With a saved device the tap connects nothing and only warns. Without one,
 * it resets the idle timer, then either does nothing more, queues the connect task for the missing
 * device, or rescans.
 */
package com.torrodor.device.view;

import android.view.View;
import android.widget.Toast;

import com.torrodor.integration.StringIds;

final class ActionButtonClickListener implements View.OnClickListener {
    final DeviceMain main;

    ActionButtonClickListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        if (this.main.hasSavedDevice()) {
            // The toast appears when at least one of the two links is down. Nothing happens when
            // both are up.
            if (!this.main.dockConnection.connected || !this.main.remoteConnection.connected) {
                Toast.makeText(this.main, this.main.getString(StringIds.devicesNotConnected), Toast.LENGTH_LONG).show();
            }
        } else if (this.main.dockConnection.connected && this.main.remoteConnection.connected) {
            this.main.resetIdleTimer();
        } else if (this.main.dockConnection.connected && !this.main.remoteConnection.connected) {
            this.main.resetIdleTimer();
            DeviceMain.stopScanning(this.main);
            DeviceMain.postDelayedRemoteTask(this.main);
        } else if (!this.main.dockConnection.connected && this.main.remoteConnection.connected) {
            this.main.resetIdleTimer();
            DeviceMain.stopScanning(this.main);
            DeviceMain.postDelayedDockTask(this.main);
        } else {
            this.main.resetIdleTimer();
            DeviceMain.rescanIfPending(this.main);
        }
    }
}
