/*
 * Ticks every 1000 ms for the given millis; on finish it ends the countdown, takes the picture,
 * then resets the controller, in that order.
 */
package com.torrodor.camera;

import android.os.CountDownTimer;

/**
 * Counts the remote's capture delay down once a second, then takes the picture.
 */
final class CaptureCountDownTimer extends CountDownTimer {
	final RemoteController controller;
	private final CountdownCallback callback;
	private final CameraView cameraView;

	CaptureCountDownTimer(RemoteController controller, long millis, CountdownCallback callback, CameraView cameraView) {
		super(millis, 1000L);
		this.controller = controller;
		this.callback = callback;
		this.cameraView = cameraView;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The value is reported before it is lowered, so a countdownValue of 3 shows 3 first, then
		// 2; a null callback only skips reporting.
		if (callback != null) callback.onCountdownTick(controller.countdownValue);
		controller.countdownValue--;
	}

	@Override
	public final void onFinish() {
		controller.finishCountDown(callback);
		cameraView.takePicture();
		RemoteController.resetAfterCapture(controller);
	}
}
