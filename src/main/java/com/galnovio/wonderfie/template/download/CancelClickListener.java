/*
 * Pauses a running download. The percent is read before cancelling, because cancel removes the
 * task and later reads give 0; the button then shows that percent as paused.
 */
package com.galnovio.wonderfie.template.download;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DownloadButton owner;

    CancelClickListener(DownloadButton owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int progress = DownloadManager.getInstance().getProgress(owner.statusKey);
        owner.showProgress(progress);
        DownloadManager.getInstance().cancel(owner.statusKey);
    }
}
