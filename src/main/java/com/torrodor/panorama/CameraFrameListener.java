/*
 * Appends each camera frame delivered through onFrame to the session's shared frames list, which
 * the stitcher later receives.
 */
package com.torrodor.panorama;

import com.torrodor.camera.EventListener;

import org.opencv.core.Mat;

final class CameraFrameListener implements EventListener {
	final PanoramaCapture owner;

	CameraFrameListener(PanoramaCapture panoramaCapture) {
		owner = panoramaCapture;
	}

	@Override
	public final void onFrame(Mat frame) {		
		owner.frames.add(frame);
	}

}
