/*
 * Repeating task that redraws the recording's elapsed time every second and posts itself again
 * until the timer handler or the start time is null.
 */
package com.torrodor.integration;

import java.util.Locale;

/**
 * Shows the recording time as hh:mm:ss, once a second.
 */
final class ClockTicker implements Runnable {
	final Main mainActivity;

	ClockTicker(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.timerHandler == null || mainActivity.recordingStart == null) return;
		// For example, 3725 s gives 3725/3600 = 1 hour, 3725/60 % 60 = 2 minutes and 5 seconds,
		// shown as 01:02:05.
		long seconds = (System.currentTimeMillis() - mainActivity.recordingStart) / 1000;
		mainActivity.timerText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		mainActivity.timerHandler.postDelayed(this, 1000L);
	}
}
