package com.torrodor.camera;

/**
 * Turns one preview frame into a JPEG at quality 100 and hands it to resultListener.
 */
final class JpegPreviewCallback implements android.hardware.Camera.PreviewCallback {
    final CameraView view;

    JpegPreviewCallback(CameraView cameraview) {
        view = cameraview;
    }

    public final void onPreviewFrame(byte[] bytes, android.hardware.Camera camera1) {
        android.hardware.Camera.Parameters cameraparameters = camera1.getParameters();
        int i = cameraparameters.getPreviewFormat();
        int j;
        int k;
        android.graphics.YuvImage yuvimage;
        android.graphics.Rect rect;
        java.io.ByteArrayOutputStream bytearrayoutputstream;
        byte[] abyte0;
        // Only NV21 and YUY2 are converted, the two formats YuvImage takes; any other format
        // (NV16 among them) gives no JPEG and no listener call.
        if (i == android.graphics.ImageFormat.NV21 || i == android.graphics.ImageFormat.YUY2) {
            j = cameraparameters.getPreviewSize().width;
            k = cameraparameters.getPreviewSize().height;
            yuvimage = new android.graphics.YuvImage(bytes, i, j, k, null);
            // Covers the whole frame, e.g. a 640x480 preview gives rect (0, 0, 640, 480).
            rect = new android.graphics.Rect(0, 0, j, k);
            bytearrayoutputstream = new java.io.ByteArrayOutputStream();
            yuvimage.compressToJpeg(rect, 100, bytearrayoutputstream);
            abyte0 = bytearrayoutputstream.toByteArray();
            if (view.resultListener != null) {
                view.resultListener.onPreviewJpeg(abyte0);
            }
        }
        return;
    }
}
