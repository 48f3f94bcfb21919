package com.galnovio.wonderfie.template.download;

import android.view.View;

/**
 * Resumes a paused download from the percent it showed.
 */
final class ProgressClickListener implements View.OnClickListener {
	final DownloadButton owner;
	final float percent;

	ProgressClickListener(DownloadButton owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public final void onClick(View v) {
		owner.showDownloading(percent);
	}
}
