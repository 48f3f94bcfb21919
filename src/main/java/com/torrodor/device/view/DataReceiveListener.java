/*
 * Passes each received packet to a DockPacketTask on the UI thread. Packets are dropped while
 * DeviceMain is not on top.
 */
package com.torrodor.device.view;

import com.torrodor.ble.DataListener;

final class DataReceiveListener implements DataListener {
    final DeviceMain main;

    DataReceiveListener(DeviceMain main) {
        this.main = main;
    }

    @Override
    public final void onData(byte[] data) {
        if (DeviceMain.isOnTop(this.main)) {
            this.main.runOnUiThread(new DockPacketTask(this, data));
        }
    }
}
