/*
 * Routes a tap on option 1, 2, 3 or 4 to faceTracker's release501 to release504, in that order; a
 * tap on any other view id is ignored.
 */
package com.torrodor.integration;

import android.view.View;

/**
 * The four face-tracking options, pressed as the remote's keys 501 to 504.
 */
final class FaceTrackingClickListener implements View.OnClickListener {
	final Main mainActivity;

	FaceTrackingClickListener(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		// A tap goes straight to the release call; no press call comes first.
		if (id == LayoutIds.faceTrackOption1) {
			mainActivity.faceTracker.release501();
		} else if (id == LayoutIds.faceTrackOption2) {
			mainActivity.faceTracker.release502();
		} else if (id == LayoutIds.faceTrackOption3) {
			mainActivity.faceTracker.release503();
		} else if (id == LayoutIds.faceTrackOption4) {
			mainActivity.faceTracker.release504();
		}
	}
}
