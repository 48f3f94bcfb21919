/*
 * Connects countdown callbacks to Main's hint view. Start shows the view, finish clears and hides
 * it, and each tick is posted to the UI thread as a CountdownUpdateTask.
 */
package com.torrodor.integration;

import android.view.View;
import com.torrodor.camera.CountdownCallback;

final class CountdownListener implements CountdownCallback {
	final Main mainActivity;

	CountdownListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onCountdownStart() {
		mainActivity.hintView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onCountdownTick(int remainingSeconds) {
		// Only ticks are posted to the UI thread. Start and finish change the view on whichever
		// thread calls them.
		mainActivity.runOnUiThread(new CountdownUpdateTask(this, remainingSeconds));
	}

	@Override
	public final void onCountdownFinish() {
		mainActivity.hintView.setText("");
		mainActivity.hintView.setVisibility(View.GONE);
	}
}
