package com.torrodor.device.view;

import com.torrodor.ble.ResultListener;

/**
 * Redraws the remote list on each result. A true result also turns the adapter's progress
 * indicator on; false leaves the indicator as it was. Nothing happens while remoteAdapter is null.
 */
final class RemoteListListener implements ResultListener {
    final DeviceList list;

    RemoteListListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onResult(boolean hasResult) {
        if (this.list.remoteAdapter != null) {
            if (hasResult) {
                this.list.remoteAdapter.setShowProgress(true);
            }
            this.list.remoteAdapter.notifyDataSetChanged();
        }
    }
}
