/*
 * Flashes the camera torch twice, blocking the running thread throughout: each round applies torch
 * mode, sleeps shortDelayMs, applies flash off and sleeps longDelayMs.
 */
package com.torrodor.camera;

final class TorchBlinker implements Runnable {
    final CameraView view;

    TorchBlinker(CameraView cameraview) {
        view = cameraview;
    }

    public final void run() {
        if (view.camera != null) {
            // The two snapshots differ only in flash mode, so each round just alternates between
            // them.
            android.hardware.Camera.Parameters torchOn = view.camera.getParameters();
            android.hardware.Camera.Parameters torchOff = view.camera.getParameters();
            torchOn.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
            torchOff.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
            int i = 0;
            do {
                if (i >= 2) {
                    return;
                }
                try {
                    view.camera.setParameters(torchOn);
                    Thread.sleep(view.shortDelayMs);
                    view.camera.setParameters(torchOff);
                    Thread.sleep(view.longDelayMs);
                } catch (InterruptedException ex) {
                    return;
                } catch (RuntimeException ex) {
                    return;
                }
                i++;
            } while (true);
        }
    }
}
