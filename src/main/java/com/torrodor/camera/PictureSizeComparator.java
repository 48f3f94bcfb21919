package com.torrodor.camera;

final class PictureSizeComparator implements java.util.Comparator {
    final CameraView view;

    PictureSizeComparator(CameraView cameraview) {
        view = cameraview;
    }

    /**
     * Widest first, by width only. Sizes of equal width tie whatever their heights.
     */
    public final int compare(Object obj, Object obj1) {
        android.hardware.Camera.Size size = (android.hardware.Camera.Size) obj;
        android.hardware.Camera.Size size1 = (android.hardware.Camera.Size) obj1;
        int i = size1.width - size.width;
        return i;
    }
}
