/*
 * Orders camera sizes by width, widest first; height is ignored, so sizes of equal width compare
 * as 0.
 */
package com.torrodor.camera;

final class PictureSizeComparator implements java.util.Comparator<android.hardware.Camera.Size> {
    final CameraView view;

    PictureSizeComparator(CameraView cameraview) {
        view = cameraview;
    }

    /**
     * Widths 1920 and 1280 give 1920 - 1280 = 640 > 0, so 1920 sorts ahead.
     */
    public final int compare(android.hardware.Camera.Size size, android.hardware.Camera.Size otherSize) {
        return otherSize.width - size.width;
    }
}
