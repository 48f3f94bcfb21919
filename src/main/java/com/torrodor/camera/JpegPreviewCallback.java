package com.torrodor.camera;

/**
 * Turns one preview frame into a JPEG at quality 100 and hands it to resultListener.
 */
final class JpegPreviewCallback implements android.hardware.Camera.PreviewCallback {
    final CameraView view;

    JpegPreviewCallback(CameraView cameraview) {
        view = cameraview;
    }

    public final void onPreviewFrame(byte[] bytes, android.hardware.Camera camera) {
        android.hardware.Camera.Parameters cameraparameters = camera.getParameters();
        int format = cameraparameters.getPreviewFormat();
        int width;
        int height;
        android.graphics.YuvImage yuvimage;
        android.graphics.Rect rect;
        java.io.ByteArrayOutputStream bytearrayoutputstream;
        byte[] jpeg;
        // Only NV21 and YUY2 are converted, the two formats YuvImage takes; any other format
        // (NV16 among them) gives no JPEG and no listener call.
        if (format == android.graphics.ImageFormat.NV21 || format == android.graphics.ImageFormat.YUY2) {
            width = cameraparameters.getPreviewSize().width;
            height = cameraparameters.getPreviewSize().height;
            yuvimage = new android.graphics.YuvImage(bytes, format, width, height, null);
            // Covers the whole frame, e.g. a 640x480 preview gives rect (0, 0, 640, 480).
            rect = new android.graphics.Rect(0, 0, width, height);
            bytearrayoutputstream = new java.io.ByteArrayOutputStream();
            yuvimage.compressToJpeg(rect, 100, bytearrayoutputstream);
            jpeg = bytearrayoutputstream.toByteArray();
            if (view.resultListener != null) {
                view.resultListener.onPreviewJpeg(jpeg);
            }
        }
        return;
    }
}
