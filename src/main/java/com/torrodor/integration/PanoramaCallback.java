/*
 * Receives panorama stitching events for Main. On start it posts a task that shows a progress
 * dialog. On complete or failed it first dismisses a dialog that is showing, unless the activity
 * is finishing. It then posts ShowResultTask or ShowErrorTask to the UI thread.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;
import com.torrodor.panorama.StitchListener;

final class PanoramaCallback implements StitchListener {
	final Main mainActivity;

	PanoramaCallback(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onStitchStart() {
		mainActivity.runOnUiThread(new ShowProgressDialogTask(this));
	}

	@Override
	public final void onStitchComplete(Bitmap bitmap) {
		// Dismissal runs directly on the callback's thread. Only the message that follows is
		// posted to the UI thread.
		if (!mainActivity.isFinishing() && mainActivity.progressDialog != null && mainActivity.progressDialog.isShowing()) {
			mainActivity.progressDialog.dismiss();
		}
		mainActivity.runOnUiThread(new ShowResultTask(this, bitmap));
	}

	@Override
	public final void onStitchFailed() {
		if (!mainActivity.isFinishing() && mainActivity.progressDialog != null && mainActivity.progressDialog.isShowing()) {
			mainActivity.progressDialog.dismiss();
		}
		mainActivity.runOnUiThread(new ShowErrorTask(this));
	}
}
