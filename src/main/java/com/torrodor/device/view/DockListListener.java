package com.torrodor.device.view;

import com.torrodor.ble.ResultListener;

/**
 * Redraws the dock list on each result. A true result also turns the adapter's progress indicator
 * on; false leaves the indicator as it was. Nothing happens while dockAdapter is null.
 */
final class DockListListener implements ResultListener {
    final DeviceList list;

    DockListListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onResult(boolean hasResult) {
        if (this.list.dockAdapter != null) {
            if (hasResult) {
                this.list.dockAdapter.setShowProgress(true);
            }
            this.list.dockAdapter.notifyDataSetChanged();
        }
    }
}
