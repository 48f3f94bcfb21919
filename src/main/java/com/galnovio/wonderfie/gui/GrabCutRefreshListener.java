/*
 * Change listener for the cutout view that moves each change onto the UI thread, where
 * GrabCutCounterTask updates counters and undo/redo.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.graphlibray.view.OnChangeListener;

final class GrabCutRefreshListener implements OnChangeListener {

    final GrabCutActivity activity;

    GrabCutRefreshListener(GrabCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange() {
        activity.runOnUiThread(new GrabCutCounterTask(this));
    }
}
