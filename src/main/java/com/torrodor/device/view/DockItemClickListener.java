/*
 * Connects the tapped dock entry, ignoring taps that come within 1000 ms of the previous one.
 */
package com.torrodor.device.view;

import android.view.View;
import android.widget.AdapterView;

final class DockItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceList list;

    DockItemClickListener(DeviceList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (System.currentTimeMillis() - this.list.lastDockTapTime > 1000) {
            DeviceList.connectDock(this.list, position);
        }
        // The time is stored even for ignored taps. After a connecting tap at 0 ms, taps at 800
        // and 1600 ms are both ignored, because each restarts the window.
        this.list.lastDockTapTime = System.currentTimeMillis();
    }
}
