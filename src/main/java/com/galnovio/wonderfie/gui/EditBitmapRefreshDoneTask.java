/*
 * Posted by EditBitmapRefreshTask after it rebuilds the effect bitmap; closes the app-wide
 * progress indicator, then redraws the edit preview.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.WFApp;

final class EditBitmapRefreshDoneTask implements Runnable {

    final EditBitmapRefreshTask owner;

    EditBitmapRefreshDoneTask(EditBitmapRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WFApp.getInstance().dismissProgress();
        owner.activity.refreshPreview();
    }
}
