package com.torrodor.camera;

import android.hardware.Camera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.torrodor.common.StoragePaths;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

final class PanoramaPictureCallback implements android.hardware.Camera.PictureCallback {
    final CameraView view;

    PanoramaPictureCallback(CameraView cameraview) {
        view = cameraview;
    }

    /**
     * Saves the JPEG to pictureDir under the next generated name so OpenCV can load it as a Mat.
     * Hands the Mat to eventListener, then deletes the file.
     */
    public final void onPictureTaken(byte[] bytes, Camera camera) {
        CameraView.markFaceDetectionStopped(view);
        try {
            String s = String.format((new StringBuilder(String.valueOf(File.separator))).append(view.fileNameGenerator.generate()).append(".jpg").toString());
            File file = new File((new StringBuilder(String.valueOf(StoragePaths.pictureDir))).append(s).toString());
            try (FileOutputStream fileoutputstream = new FileOutputStream(file)) {
                fileoutputstream.write(bytes, 0, bytes.length);
                fileoutputstream.flush();
            }
            // imread returns an empty Mat rather than throwing when the file cannot be decoded.
            Mat mat = Imgcodecs.imread(file.getAbsolutePath());
            camera.startPreview();
            view.eventListener.onFrame(mat);
            // The file is removed only after eventListener returns.
            new File(file.getAbsolutePath()).delete();
            CameraView.allowCapture(view);
            CameraView.restartFaceDetection(view);
        } catch (FileNotFoundException exception) {
            (new StringBuilder("picturePanorama - jpeg FileNotFoundException ")).append(exception);
            // Failure branches call only allowCapture; restartFaceDetection runs only after a
            // successful hand-off.
            CameraView.allowCapture(view);
        } catch (IOException exception) {
            exception.printStackTrace();
            (new StringBuilder("picturePanorama - jpeg IOException ")).append(exception);
            CameraView.allowCapture(view);
        } catch (OutOfMemoryError outofmemoryerror) {
            (new StringBuilder("picturePanorama OutOfMemoryError")).append(outofmemoryerror);
            CameraView.allowCapture(view);
        } catch (NullPointerException nullpointerexception) {
            (new StringBuilder("picturePanorama NullPointerException")).append(nullpointerexception);
            CameraView.allowCapture(view);
        }
    }
}
