/*
 * Forwards every dock connection status to DeviceList.postListUpdate, with the dock's display name
 * and dockAdapter. The remote listener makes the same call with remote values.
 */
package com.torrodor.device.view;

import com.torrodor.ble.ConnectionListener;
import com.torrodor.integration.StringIds;

final class DockConnectListener implements ConnectionListener {
    final DeviceList list;

    DockConnectListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onStatusChanged(int status) {
        DeviceList.postListUpdate(this.list, status, this.list.getString(StringIds.dockName), this.list.dockAdapter);
    }
}
