package com.torrodor.integration;

import android.os.Message;
import android.view.View;

import com.galnovio.wonderfie.util.Callback;

/**
 * A touched sticker hides the picture list, so the preview shows whole.
 */
final class HidePanelCallback implements Callback {
	final Main mainActivity;

	HidePanelCallback(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onResult(Message request, Message result) {
		if (mainActivity.bottomPanel.getVisibility() == View.VISIBLE) {
			mainActivity.hideFilterList();
		}
	}
}
