/*
 * Posted by EditRefreshTask after both bitmaps are rebuilt; closes the app-wide progress indicator
 * and redraws the edit preview.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.WFApp;

final class EditRefreshDoneTask implements Runnable {

    final EditRefreshTask owner;

    EditRefreshDoneTask(EditRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WFApp.getInstance().dismissProgress();
        owner.activity.refreshPreview();
    }
}
