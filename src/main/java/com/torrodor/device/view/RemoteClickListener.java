package com.torrodor.device.view;

import android.view.View;

final class RemoteClickListener implements View.OnClickListener {
    final DeviceMain main;
    final String savedAddress;

    RemoteClickListener(DeviceMain main, String savedAddress) {
        this.main = main;
        this.savedAddress = savedAddress;
    }

    @Override
    public final void onClick(View view) {
        // A connected remote opens the camera screen first.
        if (this.main.remoteConnection.connected) {
            DeviceMain.openMain(this.main);
        }
        // With a saved address and no remotes found, the tap does nothing more. With a saved address and
        // remotes, every pending handler task is cancelled before connecting.
        if (this.savedAddress.length() <= 0 || this.main.remoteDevices.size() != 0) {
            if (this.savedAddress.length() > 0 && this.main.remoteDevices.size() > 0) {
                this.main.handler.removeCallbacksAndMessages(null);
            }
            DeviceMain.stopScanning(this.main);
            DeviceMain.postDelayedRemoteTask(this.main);
        }
    }
}
