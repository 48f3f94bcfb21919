/*
 * Receives autofocus-movement start and stop notices for a CameraView and takes no action on them.
 */
package com.torrodor.camera;

final class AutoFocusMoveListener implements android.hardware.Camera.AutoFocusMoveCallback {
    final CameraView view;

    AutoFocusMoveListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onAutoFocusMoving(boolean start, android.hardware.Camera camera) {
    }
}
