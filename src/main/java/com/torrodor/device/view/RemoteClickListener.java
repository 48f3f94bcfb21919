package com.torrodor.device.view;

import android.view.View;

final class RemoteClickListener implements View.OnClickListener {
    final DeviceMain main;
    final String filter;

    RemoteClickListener(DeviceMain main, String filter) {
        this.main = main;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // A connected remote opens the camera screen first.
        if (this.main.remoteConnection.connected) {
            DeviceMain.openMain(this.main);
        }
        // With a filter set and no remotes found, the tap does nothing more. With a filter and
        // remotes, every pending handler task is cancelled before connecting.
        if (this.filter.length() <= 0 || this.main.remoteDevices.size() != 0) {
            if (this.filter.length() > 0 && this.main.remoteDevices.size() > 0) {
                this.main.handler.removeCallbacksAndMessages(null);
            }
            DeviceMain.stopScanning(this.main);
            DeviceMain.postDelayedRemoteTask(this.main);
        }
    }
}
