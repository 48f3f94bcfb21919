/*
 * Supplies a shutter callback for a CameraView; onShutter takes no action.
 */
package com.torrodor.camera;

final class ShutterListener implements android.hardware.Camera.ShutterCallback {
    final CameraView view;

    ShutterListener(CameraView cameraview) {
        view = cameraview;
    }

    public final void onShutter() {
    }
}
