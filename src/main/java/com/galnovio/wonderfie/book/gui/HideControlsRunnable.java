package com.galnovio.wonderfie.book.gui;

import android.view.View;

/**
 * Hides the panels a while after the album is shown, unless a tap has hidden them already.
 */
final class HideControlsRunnable implements Runnable {

	final BookExploreDetailActivity activity;

	HideControlsRunnable(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing() && activity.topPanel != null
				&& activity.topPanel.getVisibility() == View.VISIBLE) {
			BookExploreDetailActivity.toggleControls(activity);
		}
	}
}
