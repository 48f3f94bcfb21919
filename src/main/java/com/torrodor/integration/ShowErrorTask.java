/*
 * Shows the panorama failed title and message on Main. PanoramaCallback posts it to the UI thread
 * when stitching fails.
 */
package com.torrodor.integration;

final class ShowErrorTask implements Runnable {
	final PanoramaCallback parentCallback;

	ShowErrorTask(PanoramaCallback callback) {
		this.parentCallback = callback;
	}

	@Override
	public final void run() {
		parentCallback.mainActivity.showMessage(parentCallback.mainActivity.getString(StringIds.panoramaFailedTitle), parentCallback.mainActivity.getString(StringIds.panoramaFailedMessage), -1);
	}
}
