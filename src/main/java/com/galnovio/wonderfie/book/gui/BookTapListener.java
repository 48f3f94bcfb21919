package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.view.OnToggleListener;

/**
 * A tap on the book shows or hides the panels.
 */
final class BookTapListener implements OnToggleListener {

	final BookExploreDetailActivity activity;

	BookTapListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle() {
		BookExploreDetailActivity.toggleControls(activity);
	}
}
