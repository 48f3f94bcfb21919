package com.torrodor.integration;

import com.torrodor.panorama.StopListener;

/**
 * A panorama that stopped early clears the panorama options.
 */
final class PanoramaStopListener implements StopListener {
	final Main mainActivity;

	PanoramaStopListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onStop() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Main.selectPanoramaMode(mainActivity, 0);
			}
		});
	}
}
