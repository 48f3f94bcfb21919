/*
 * Reports a finished stitch on the UI thread.
 */
package com.torrodor.integration;

import android.graphics.Bitmap;

final class ShowResultTask implements Runnable {
	final PanoramaCallback parentCallback;
	final Bitmap bitmap;

	ShowResultTask(PanoramaCallback callback, Bitmap bitmap) {
		this.parentCallback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// A non-null bitmap goes to onPictureTaken and then shows the saved message. A null bitmap
		// shows the same failed strings as ShowErrorTask.
		if (bitmap != null) {
			Main.onPictureTaken(parentCallback.mainActivity, bitmap);
			parentCallback.mainActivity.showMessage(parentCallback.mainActivity.getString(StringIds.panoramaSavedTitle), parentCallback.mainActivity.getString(StringIds.panoramaSavedMessage), -1);
		} else {
			parentCallback.mainActivity.showMessage(parentCallback.mainActivity.getString(StringIds.panoramaFailedTitle), parentCallback.mainActivity.getString(StringIds.panoramaFailedMessage), -1);
		}
	}
}
