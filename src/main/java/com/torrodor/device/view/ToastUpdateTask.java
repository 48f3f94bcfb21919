/*
 * Reports a connection status on the device list. Status 0 refreshes the list. Any other value
 * shows a long toast: the connect-failed text, a space, then message. In both cases the given
 * adapter, if not null, turns its progress indicator off and redraws.
 */
package com.torrodor.device.view;

import android.widget.Toast;

import com.torrodor.adapter.ItemListAdapter;
import com.torrodor.integration.StringIds;

final class ToastUpdateTask implements Runnable {
    final DeviceList list;
    final int status;
    final String message;
    final ItemListAdapter adapter;

    ToastUpdateTask(DeviceList list, int status, String message, ItemListAdapter adapter) {
        this.list = list;
        this.status = status;
        this.message = message;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (this.status == 0) {
            this.list.refreshList();
        } else {
            Toast.makeText(this.list, this.list.getString(StringIds.connectFailed) + " " + this.message, Toast.LENGTH_LONG).show();
        }
        if (this.adapter != null) {
            this.adapter.setShowProgress(false);
            this.adapter.notifyDataSetChanged();
        }
    }
}
