/*
 * Shows the stitching progress dialog on the UI thread.
 */
package com.torrodor.integration;

import com.torrodor.dialog.DialogFactory;

final class ShowProgressDialogTask implements Runnable {
	final PanoramaCallback owner;

	ShowProgressDialogTask(PanoramaCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void run() {
		// Skips when the activity is finishing or a dialog is already showing, so repeated start
		// events do not stack dialogs. A dismissed dialog is replaced with a new one.
		if (!owner.mainActivity.isFinishing() && (owner.mainActivity.progressDialog == null || !owner.mainActivity.progressDialog.isShowing())) {
			// The dialog message joins two strings, and the dialog is built with Main's current
			// uiRotation.
			owner.mainActivity.progressDialog = DialogFactory.createProgressDialog(owner.mainActivity, owner.mainActivity.getString(StringIds.progressTitle), owner.mainActivity.getString(StringIds.progressMessage) + owner.mainActivity.getString(StringIds.progressMessageSuffix), owner.mainActivity.uiRotation);
			owner.mainActivity.progressDialog.show();
		}
	}
}
