/*
 * Receives autofocus results for a CameraView; onAutoFocus ignores the result.
 */
package com.torrodor.camera;

final class AutoFocusListener implements android.hardware.Camera.AutoFocusCallback {
    final CameraView view;

    AutoFocusListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onAutoFocus(boolean success, android.hardware.Camera camera) {
    }
}
