/*
 * When the dock link reports ready, clears the dock list's progress indicator by running a
 * DockScanUiTask on the UI thread.
 */
package com.torrodor.device.view;

import com.torrodor.ble.LinkReadyListener;

final class DockScanListener implements LinkReadyListener {
    final DeviceList list;

    DockScanListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onLinkReady() {
        this.list.runOnUiThread(new DockScanUiTask(this));
    }
}
