/*
 * Runs one countdown tick on the UI thread. It plays Main's countdown animation on the hint view
 * and shows the remaining seconds.
 */
package com.torrodor.integration;

final class CountdownUpdateTask implements Runnable {
	final CountdownListener parentListener;
	final int countdown;

	CountdownUpdateTask(CountdownListener listener, int countdown) {
		this.parentListener = listener;
		this.countdown = countdown;
	}

	@Override
	public final void run() {
		Main.playCountdownAnimation(parentListener.mainActivity, parentListener.mainActivity.hintView, countdown);
		// At 0 the text is left unchanged. A tick of 3 shows "3".
		if (countdown > 0) {
			parentListener.mainActivity.hintView.setText("" + countdown);
		}
	}
}
