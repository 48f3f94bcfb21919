package com.torrodor.integration;

import com.torrodor.camera.EventListener;

import org.opencv.core.Mat;

/**
 * The screen's own picture listener. Pictures decoded as a Mat come only during a panorama,
 * which sets its own listener, so nothing is done here.
 */
final class CameraEventHandler implements EventListener {
	final Main mainActivity;

	CameraEventHandler(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void onFrame(Mat frame) {
	}
}
