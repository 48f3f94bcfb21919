package com.torrodor.camera;

/**
 * Marks a direction key (501 to 504), a face-tracking mode, held once it was pressed for 700 ms:
 * the face view starts tracking.
 */
final class DirectionKeyTask implements Runnable {
	final RemoteController controller;
	private final int key;

	DirectionKeyTask(RemoteController controller, int key) {
		this.controller = controller;
		this.key = key;
	}

	@Override
	public final void run() {
		switch (key) {
			case 501:
				RemoteController.markHeld501(controller);
				break;
			case 502:
				RemoteController.markHeld502(controller);
				break;
			case 503:
				RemoteController.markHeld503(controller);
				break;
			case 504:
				RemoteController.markHeld504(controller);
				break;
		}
		if (controller.faceView != null && controller.isAnyHeld()) controller.faceView.setTracking(true);
	}
}
