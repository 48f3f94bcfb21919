package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.dialog.OnConfirmListener;

/**
 * "OK" on the login alert opens the login.
 */
final class AlertOkListener implements OnConfirmListener {

	final BookExploreDetailActivity activity;

	AlertOkListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.showLogin();
	}
}
