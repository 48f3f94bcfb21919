package com.torrodor.camera;

/**
 * The centre key (600) was pressed for 700 ms: the face view starts tracking.
 */
final class CenterKeyTask implements Runnable {
	final RemoteController controller;
	private final int value;

	CenterKeyTask(RemoteController controller, int value) {
		this.controller = controller;
		this.value = value;
	}

	@Override
	public final void run() {
		if (controller.faceView != null) controller.faceView.setTracking(true);
	}
}
