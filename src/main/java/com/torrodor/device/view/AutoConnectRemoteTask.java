/*
 * Connects remoteConnection to selectedRemote, passing "2", and names the connection after the
 * device. This happens only while remoteFound is set and selectedRemote is not null; otherwise the
 * task does nothing.
 */
package com.torrodor.device.view;

final class AutoConnectRemoteTask implements Runnable {
    final DeviceMain main;

    AutoConnectRemoteTask(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        if (this.main.remoteFound && this.main.selectedRemote != null) {
            this.main.remoteConnection.connect(this.main.selectedRemote, "2");
            this.main.remoteConnection.setDeviceName(this.main.selectedRemote.getName());
            new StringBuilder("auto connnect remo :").append(this.main.selectedRemote.getAddress());
            this.main.resetIdleTimer();
        }
    }
}
