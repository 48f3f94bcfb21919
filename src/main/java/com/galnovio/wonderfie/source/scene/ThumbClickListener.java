package com.galnovio.wonderfie.source.scene;

import android.view.View;

import com.galnovio.wonderfie.template.download.DownloadButton;

/**
 * A tap on a thumbnail uses a downloaded scene, or starts its download.
 */
final class ThumbClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final DownloadButton downloadButton;

    ThumbClickListener(SceneAdapter adapter, DownloadButton downloadButton) {
        this.adapter = adapter;
        this.downloadButton = downloadButton;
    }

    @Override
    public void onClick(View v) {
        downloadButton.startDownload();
    }
}
