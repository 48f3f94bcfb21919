package com.torrodor.integration;

/**
 * Plays the countdown beep twice, in time with the torch's two blinks.
 */
final class DoubleBeepTask implements Runnable {
	final Main mainActivity;

	DoubleBeepTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.soundPlayer == null || mainActivity.shutterSoundEnabled) return;
		mainActivity.soundPlayer.play(2);
		try {
			Thread.sleep(mainActivity.cameraView.shortDelayMs + mainActivity.cameraView.longDelayMs);
		} catch (InterruptedException e) {
			return;
		}
		mainActivity.soundPlayer.play(2);
	}
}
