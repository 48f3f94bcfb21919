/*
 * Resizes the CameraView to width and height times displayScale and centres it on the display with
 * negative margins, so any overflow is split evenly on both sides. It changes view layout, so it
 * has to run on the UI thread.
 */
package com.torrodor.camera;

final class LayoutResizer implements Runnable {
    final CameraView view;
    private final int width;
    private final int height;

    LayoutResizer(CameraView cameraview, int width, int height) {
        view = cameraview;
        this.width = width;
        this.height = height;
    }

    public final void run() {
        int scaledWidth = (int) (width * view.displayScale);
        int scaledHeight = (int) (height * view.displayScale);
        // The cast requires the view's parent to be a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutparams.width = scaledWidth;
        layoutparams.height = scaledHeight;
        // Example: width 1280 at scale 1.5 gives 1920 on a 1080-wide display, so leftMargin is
        // -(1920 - 1080) / 2 = -420.
        layoutparams.leftMargin = -(scaledWidth - view.displayWidth) / 2;
        layoutparams.topMargin = -(scaledHeight - view.displayHeight) / 2;
        view.setLayoutParams(layoutparams);
        (new StringBuilder("params.leftMargin:")).append(layoutparams.leftMargin);
        (new StringBuilder("params.topMargin:")).append(layoutparams.topMargin);
        (new StringBuilder("params.width:")).append(layoutparams.width);
        (new StringBuilder("params.height:")).append(layoutparams.height);
    }
}
