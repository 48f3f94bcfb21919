/*
 * When run, reapplies the view's stored flashMode by passing it back to setFlashMode.
 */
package com.torrodor.camera;

final class PreviewStarter implements Runnable {
    final CameraView view;

    PreviewStarter(CameraView cameraview) {
        view = cameraview;
    }

    public final void run() {
        view.setFlashMode(view.flashMode);
    }
}
