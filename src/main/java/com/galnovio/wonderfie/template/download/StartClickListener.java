/*
 * Starts the owner button's download, showing its progress from zero percent.
 */
package com.galnovio.wonderfie.template.download;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
	final DownloadButton owner;

	StartClickListener(DownloadButton owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showDownloading(0);
	}
}
