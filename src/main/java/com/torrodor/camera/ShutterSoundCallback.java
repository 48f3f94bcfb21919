/*
 * After a capture, sends camera event 1 to the view's callback when a callback is set and the
 * Shutter_Sound preference is false or absent.
 */
package com.torrodor.camera;

final class ShutterSoundCallback implements android.hardware.Camera.PictureCallback {
    final CameraView view;

    ShutterSoundCallback(CameraView cameraview) {
        view = cameraview;
    }

    public final void onPictureTaken(byte[] bytes, android.hardware.Camera camera) {
        if (!view.prefs.getBoolean("Shutter_Sound", false) && view.callback != null) {
            view.callback.onCameraEvent(1);
        }
    }
}
