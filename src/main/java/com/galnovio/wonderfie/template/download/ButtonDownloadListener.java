/*
 * Relays a download task's callbacks to one DownloadButton and its host. Progress and failure
 * repaint the button only while its tag is still the bound template, and completion always goes to
 * the host. The host also supplies the file plan that the task downloads.
 */
package com.galnovio.wonderfie.template.download;

final class ButtonDownloadListener implements DownloadListener {
    final DownloadButton owner;

    ButtonDownloadListener(DownloadButton owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted() {
        if (owner.host != null) {
            owner.host.onDownloaded(owner.template);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (owner.button.getTag() == owner.template) {
            // At 100 the finished look replaces the percent text; any lower value shows as text
            // such as 42% and moves the bar.
            if (progress == 100) {
                owner.showFinished();
            }
            else {
                owner.button.setText(progress + "%");
                owner.setProgressValue(progress);
            }
        }
    }

    @Override
    public final void onFailed() {
        // As for progress, a button that now shows another template is left alone.
        if (owner.button.getTag() == owner.template) {
            owner.showStart();
        }
    }

    @Override
    public final DownloadPlan getPlan() {
        DownloadPlan plan;
        // Without a host the plan is null, and the task's background step then ends the download
        // as failed.
        if (owner.host != null) {

            plan = owner.host.getDownloadPlan();
        }
        else {
            plan = null;
        }
        return plan;
    }
}
