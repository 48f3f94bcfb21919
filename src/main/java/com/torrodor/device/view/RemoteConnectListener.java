/*
 * Forwards every remote connection status to DeviceList.postListUpdate, with the remote's display
 * name and remoteAdapter. The dock listener makes the same call with dock values.
 */
package com.torrodor.device.view;

import com.torrodor.ble.ConnectionListener;
import com.torrodor.integration.StringIds;

final class RemoteConnectListener implements ConnectionListener {
    final DeviceList list;

    RemoteConnectListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onStatusChanged(int status) {
        DeviceList.postListUpdate(this.list, status, this.list.getString(StringIds.remoteName), this.list.remoteAdapter);
    }
}
