/*
 * Last UI step after EditImageLoader: builds the controls, shows the panel, selects the default
 * tab, shows the auto level and redraws the preview.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;

final class EditReadyUpdater implements Runnable {
    final EditImageLoader owner;
    /**
     * The auto-level index that EditImageLoader read from settings.
     */
    final int index;
    EditReadyUpdater(EditImageLoader owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.activity.setupControls();
        owner.activity.controlPanel.setVisibility(View.VISIBLE);
        owner.activity.selectTab(owner.activity.defaultTab);
        owner.activity.showAutoLevel(index);
        owner.activity.refreshPreview();
    }
}
