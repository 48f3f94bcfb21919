/*
 * Stand-in for the panorama's native library, libpanorama_stitcher_v1.6.so (behind
 * Stitcher.findFeatures), which can't be had. It stitches the pictures that Stitcher wrote with
 * the served OpenCV's own stitcher (org.bytedeco:opencv) and leaves the panorama in Stitcher's
 * result Mat. A dock turns the camera, so the rotating model is tried first, then the flat one.
 */
package com.torrodor.panorama;

import static org.bytedeco.opencv.global.opencv_imgcodecs.imread;

import org.bytedeco.javacpp.Pointer;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.MatVector;

final class NativeStitcher {
	private NativeStitcher() {
	}

	/**
	 * Stitches im0.jpg to im(count-1).jpg of dir into the Mat at resultAddr. When they don't
	 * stitch, the result is a single pixel, which Stitcher's crop refuses.
	 */
	static void findFeatures(final long resultAddr, int count, String dir) {
		MatVector images = new MatVector(count);
		for (int i = 0; i < count; i++) {
			images.put(i, imread(dir + "/im" + i + ".jpg"));
		}
		Mat pano = new Mat();
		if (org.bytedeco.opencv.opencv_stitching.Stitcher.create(org.bytedeco.opencv.opencv_stitching.Stitcher.PANORAMA).stitch(images, pano) != 0
				&& org.bytedeco.opencv.opencv_stitching.Stitcher.create(org.bytedeco.opencv.opencv_stitching.Stitcher.SCANS).stitch(images, pano) != 0) {
			pano = new Mat(1, 1, org.bytedeco.opencv.global.opencv_core.CV_8UC3);
		}
		pano.copyTo(new Mat((Pointer) null) {
			{
				address = resultAddr;
			}
		});
	}
}
