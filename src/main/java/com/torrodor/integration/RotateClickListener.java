package com.torrodor.integration;

import android.view.View;

/**
 * A tap on the turn-the-phone hint closes it.
 */
final class RotateClickListener implements View.OnClickListener {
	final Main mainActivity;
	final int rotation;

	RotateClickListener(Main main, int rotation) {
		this.mainActivity = main;
		this.rotation = rotation;
	}

	@Override
	public final void onClick(View view) {
		mainActivity.removeOverlay(view);
	}
}
