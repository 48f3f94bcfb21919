package com.torrodor.camera;

/**
 * Told when the face view starts or stops following a face.
 */
public interface FaceTrackingListener {
	void onTrackingChanged(boolean tracking);
}
