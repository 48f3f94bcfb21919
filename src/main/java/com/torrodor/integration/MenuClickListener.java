package com.torrodor.integration;

import android.view.View;

/**
 * The right panel's five buttons. Before another panel is shown the open one is cleared, so
 * toolPanel never holds two panels.
 */
final class MenuClickListener implements View.OnClickListener {
	final Main mainActivity;

	MenuClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == LayoutIds.panoramaButton) {
			Main.openDeviceScreen(mainActivity);
			return;
		}
		if (id == LayoutIds.settingButton) {
			Main.openSetting(mainActivity);
			return;
		}
		mainActivity.toolPanel.removeAllViews();
		mainActivity.deselectButtons();
		if (id == LayoutIds.faceTrackingButton) {
			Main.toggleFaceTrackingPanel(mainActivity);
		} else if (id == LayoutIds.funButton) {
			Main.toggleFunPanel(mainActivity);
		} else if (id == LayoutIds.videoButton) {
			Main.toggleVideoPanel(mainActivity);
		}
	}
}
