/*
 * Redraws the dock and remote icons from the connection flags. A connected link shows its
 * connected image; a link that is down makes its icon pulse, and only a connected dock also clears
 * its timeout. With both links up, handleFromExtra runs and a false result resets the idle timer.
 * Otherwise the idle timer is reset and a new scan starts.
 */
package com.torrodor.device.view;

import com.torrodor.integration.DrawableIds;

final class UiStatusUpdateTask implements Runnable {
    final DeviceMain main;

    UiStatusUpdateTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (this.main.dockConnection.connected) {
            this.main.clearDockTimeout();
            this.main.dockImage.setImageResource(DrawableIds.dockConnected);
        } else {
            DeviceMain.startPulse(this.main.dockImage);
        }

        if (this.main.remoteConnection.connected) {
            this.main.remoteImage.setImageResource(DrawableIds.remoteConnected);
        } else {
            DeviceMain.startPulse(this.main.remoteImage);
        }

        if (this.main.dockConnection.connected && this.main.remoteConnection.connected) {
            if (!this.main.handleFromExtra()) {
                this.main.resetIdleTimer();
            }
        } else {
            this.main.resetIdleTimer();
            this.main.startScan();
        }
    }
}
