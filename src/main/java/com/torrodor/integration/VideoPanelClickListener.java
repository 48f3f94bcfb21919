package com.torrodor.integration;

import android.view.View;

/**
 * The video panel (dock connected): the first option records in mode 1, the second in mode 2.
 */
final class VideoPanelClickListener implements View.OnClickListener {
	final Main mainActivity;

	VideoPanelClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		int mode = view.getId() == LayoutIds.videoOptionFirst ? 1 : 2;
		mainActivity.closePanel();
		mainActivity.videoButton.setSelected(true);
		mainActivity.startRecording(mode);
	}
}
