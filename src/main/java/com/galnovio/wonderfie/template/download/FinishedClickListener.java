/*
 * Hands the owner button's template to the host's onUse when a finished download is tapped.
 */
package com.galnovio.wonderfie.template.download;

import android.view.View;

final class FinishedClickListener implements View.OnClickListener {
	final DownloadButton owner;

	FinishedClickListener(DownloadButton owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.host.onUse(owner.template);
	}
}
