/*
 * Turns numeric device command codes into camera and UI actions on Main. dispatchCode ignores
 * every code while cameraView is null, and any code without a case does nothing. Codes 31 and 41
 * start background zoom threads that loop on the two volatile flags. In this class only code 50
 * clears those flags.
 */
package com.torrodor.integration;

import android.view.View;

import com.torrodor.ble.DeviceCommander;

final class CameraCommandHandler implements DeviceCommander {
	final Main mainActivity;
	/**
	 * Each ZoomInRepeatThread uses this as its loop condition. It is volatile so a false written
	 * by code 50 on another thread is seen by the loop.
	 */
	volatile boolean shutterRepeat;
	/**
	 * This is the loop condition for each ZoomOutRepeatThread, with the same visibility reason.
	 */
	volatile boolean focusRepeat;

	CameraCommandHandler(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void dispatchCode(int command) {
		if (mainActivity.cameraView != null) {
			switch (command) {
			case 10:
				Main.performRemoteAction(mainActivity, command);
				break;
			case 20:
				// Command 20 toggles. A running recording is stopped and its session reset.
				// Otherwise recording starts and the device manager resumes 2000 ms later.
				if (mainActivity.cameraView.recording) {
					mainActivity.cameraView.stopRecording();
					// Tracking stops right after recording stops, before the recording UI is
					// reset.
					mainActivity.deviceManager.getTracker().stopTracking();
					mainActivity.resetRecordingUi();
				} else {
					mainActivity.faceTracker.reset();
					mainActivity.closePanel();
					mainActivity.startRecording(1);
					// DelayedStartTask calls deviceManager.resume once the delay has passed.
					mainActivity.delayHandler.postDelayed(new DelayedStartTask(this), 2000L);
				}
				break;
			case 30:
				mainActivity.cameraView.zoomIn(true);
				break;
			case 31:
				// Each 31 starts another thread. One 50 stops every zoom-in and zoom-out thread,
				// because they all poll these flags.
				shutterRepeat = true;
				new ZoomInRepeatThread(this).start();
				break;
			case 40:
				mainActivity.cameraView.zoomOut(true);
				break;
			case 41:
				focusRepeat = true;
				new ZoomOutRepeatThread(this).start();
				break;
			case 50:
				shutterRepeat = false;
				focusRepeat = false;
				break;
			case 60:
				// The hint is cleared only if a countdown was running, but endCountDown is called
				// in both cases.
				if (mainActivity.faceTracker.isCounting()) {
					mainActivity.hintView.setText("");
					mainActivity.hintView.setVisibility(View.GONE);
				}
				mainActivity.faceTracker.endCountDown();
				if (mainActivity.modeListener != null) {
					mainActivity.modeListener.onTrackingStopped();
				}
				break;
			case 61:
				mainActivity.faceTracker.cancelTimer();
				if (mainActivity.modeListener != null) {
					mainActivity.modeListener.notifyMode(3016);
				}
				break;
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
				// The code itself is passed on, so triggerCapture can tell codes 70 through 78
				// apart.
				mainActivity.faceTracker.triggerCapture(command);
				break;
			case 90:
				// Passes true. CommandDispatcher reaches the same method with false for code 220.
				Main.showReconnectDialog(mainActivity, true);
				break;
			case 91:
				Main.showReconnectNotice(mainActivity, true);
				break;
			case 101:
				mainActivity.deviceManager.activate(mainActivity.uiLanguage);
				break;
			}
		}
	}
}
