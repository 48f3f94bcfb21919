package com.torrodor.camera;

import org.opencv.core.Mat;

/**
 * Gets each panorama picture, decoded as a Mat.
 */
public interface EventListener {
	void onFrame(Mat frame);
}
