/*
 * A second DeviceCommander for Main, handling codes 200 to 260. Like CameraCommandHandler, it does
 * nothing while cameraView is null. Codes 220 and 230 call the same reconnect methods as 90 and 91
 * but pass false. Code 240 deactivates where 101 activates.
 */
package com.torrodor.integration;

import com.torrodor.ble.DeviceCommander;

final class CommandDispatcher implements DeviceCommander {
	final Main mainActivity;

	CommandDispatcher(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void dispatchCode(int command) {
		if (mainActivity.cameraView != null) {
			switch (command) {
			case 200:
				if (!mainActivity.faceTrackingButton.isSelected()) {
					mainActivity.showPanoramaHint();
				}
				break;
			case 210:
				if (mainActivity.panoramaController.isRunning()) {
					mainActivity.panoramaController.finishCapture();
				}
				break;
			case 220:
				Main.showReconnectDialog(mainActivity, false);
				break;
			case 230:
				Main.showReconnectNotice(mainActivity, false);
				break;
			case 240:
				mainActivity.deviceManager.deactivate(mainActivity.uiLanguage);
				break;
			case 260:
				// Logs the elapsed time since recordStartTime. For example, a start of 1000 and a
				// current time of 1250 logs 250ms.
				DeviceInfo.log("BLE Command Transmission:" + (System.currentTimeMillis() - mainActivity.recordStartTime) + "ms\n");
				break;
			}
		}
	}
}
