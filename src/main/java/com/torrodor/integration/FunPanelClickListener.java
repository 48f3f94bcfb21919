/*
 * Turns a tap in the fun panel into a Main call chosen by the tapped view's id; any other id does
 * nothing.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * The fun panel: the two panoramas (10 wide, 20 tall) and the sticker layer.
 */
final class FunPanelClickListener implements View.OnClickListener {
	final Main mainActivity;

	FunPanelClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == LayoutIds.panoramaFirstMode) {
			Main.selectPanoramaMode(mainActivity, 10);
		} else if (id == LayoutIds.panoramaSecondMode) {
			Main.selectPanoramaMode(mainActivity, 20);
		} else if (id == LayoutIds.funPanelOption) {
			// The panel is closed before the overlay layout is shown.
			mainActivity.closePanel();
			Main.showOverlayLayout(mainActivity);
		}
	}
}
