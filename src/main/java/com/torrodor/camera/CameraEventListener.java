/*
 * Callback with a single method, told the new orientation in degrees.
 */
package com.torrodor.camera;

public interface CameraEventListener {
	void onOrientationChanged(int degrees);
}
