/*
 * Runnable that removes OverlayHelper's current message; with none showing it changes nothing.
 */
package com.torrodor.integration;

import com.torrodor.ui.OverlayHelper;

final class MessageDismissTask implements Runnable {
	final Main mainActivity;

	MessageDismissTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		OverlayHelper.hide(mainActivity);
	}
}
