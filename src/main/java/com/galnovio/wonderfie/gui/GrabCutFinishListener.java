/*
 * Confirmation handler for the cutout screen: when the dialog is confirmed, the GrabCutActivity
 * finishes.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.dialog.OnConfirmListener;

final class GrabCutFinishListener implements OnConfirmListener {

    final GrabCutActivity activity;

    GrabCutFinishListener(GrabCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }
}
