/*
 * When the remote link reports ready, clears the remote list's progress indicator by running a
 * RemoteScanUiTask on the UI thread.
 */
package com.torrodor.device.view;

import com.torrodor.ble.LinkReadyListener;

final class RemoteScanListener implements LinkReadyListener {
    final DeviceList list;

    RemoteScanListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onLinkReady() {
        this.list.runOnUiThread(new RemoteScanUiTask(this));
    }
}
