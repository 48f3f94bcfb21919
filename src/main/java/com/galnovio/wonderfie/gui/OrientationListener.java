package com.galnovio.wonderfie.gui;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the camera's icons against the device, so they stay upright.
 */
final class OrientationListener extends OrientationEventListener {
	final CameraActivity activity;

	OrientationListener(Context context, CameraActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int degrees) {
		if (degrees == ORIENTATION_UNKNOWN) {
			return;
		}
		// to the nearest quarter turn, counted from the screen's upright
		int turn = ((degrees + 45) / 90 * 90 + activity.rotation) % 360;
		activity.rotateButton.setOrientation(turn);
		activity.stylesButton.setOrientation(turn);
		activity.closeButton.setOrientation(turn);
		activity.historyButton.setOrientation(turn);
	}
}
