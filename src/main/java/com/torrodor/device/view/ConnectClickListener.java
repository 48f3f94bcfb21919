package com.torrodor.device.view;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
    final DeviceMain main;
    final String savedAddress;

    ConnectClickListener(DeviceMain main, String savedAddress) {
        this.main = main;
        this.savedAddress = savedAddress;
    }

    @Override
    public final void onClick(View view) {
        // A connected dock opens the camera screen first.
        if (this.main.dockConnection.connected) {
            DeviceMain.openMain(this.main);
        }
        // With a saved address and no docks found, the tap does nothing more. With a saved address and
        // docks, every pending handler task is cancelled before connecting.
        if (this.savedAddress.length() <= 0 || this.main.dockDevices.size() != 0) {
            if (this.savedAddress.length() > 0 && this.main.dockDevices.size() > 0) {
                this.main.handler.removeCallbacksAndMessages(null);
            }
            DeviceMain.stopScanning(this.main);
            DeviceMain.postDelayedDockTask(this.main);
        }
    }
}
