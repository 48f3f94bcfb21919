package com.torrodor.integration;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Feeds the device's angle to the screen's controls and to the camera's picture rotation.
 */
final class MainOrientationListener extends OrientationEventListener {
	final Main mainActivity;

	MainOrientationListener(Context context, Main main) {
		super(context);
		this.mainActivity = main;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		Main.handleOrientationChange(mainActivity, orientation);
		if (mainActivity.cameraView != null) mainActivity.cameraView.onOrientationChanged(orientation);
	}
}
