package com.torrodor.integration;

import android.os.Message;
import android.view.View;

import com.galnovio.wonderfie.util.Callback;

/**
 * A touch outside the stickers brings the picture list back.
 */
final class ShowPanelCallback implements Callback {
	final Main mainActivity;

	ShowPanelCallback(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onResult(Message request, Message result) {
		if (mainActivity.bottomPanel.getVisibility() != View.VISIBLE) {
			mainActivity.showFilterList();
		}
	}
}
