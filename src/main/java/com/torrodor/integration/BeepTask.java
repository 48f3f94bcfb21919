package com.torrodor.integration;

/**
 * Plays the countdown beep once, beside the torch blink.
 */
final class BeepTask implements Runnable {
	final Main mainActivity;

	BeepTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.soundPlayer != null && !mainActivity.shutterSoundEnabled) {
			mainActivity.soundPlayer.play(2);
		}
	}
}
