package com.galnovio.graphlibray.effect;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.util.Arrays;

/**
 * Picture effects on OpenCV Mats (8-bit RGBA, as Utils.bitmapToMat makes them), given by the
 * native addresses of the source and the destination.
 */
public class EffectBase
{
	static
	{
		Loader.load(opencv_java.class);
	}

	/** Writes the effect of the given type (an Effect ordinal) on src into dst. */
	public void applyEffect(long srcAddr, long dstAddr, int type)
	{
		Mat src = new Mat(srcAddr);
		Mat dst = new Mat(dstAddr);
		switch (Effect.values()[type])
		{
		case GradientLomo:
			gradientLomo(src, dst);
			break;
		default:
			src.copyTo(dst);
			break;
		}
	}

	/**
	 * Lomo look: stronger contrast, and the light falling off from the centre towards the
	 * corners (down to 40% there). The alpha channel is kept.
	 */
	private static void gradientLomo(Mat src, Mat dst)
	{
		int rows = src.rows();
		int cols = src.cols();
		Mat kx = Imgproc.getGaussianKernel(cols, cols * 0.5, CvType.CV_32F);
		Mat ky = Imgproc.getGaussianKernel(rows, rows * 0.5, CvType.CV_32F);
		Mat mask = new Mat();
		Core.gemm(ky, kx.t(), 1, new Mat(), 0, mask);
		Core.normalize(mask, mask, 0.4, 1.0, Core.NORM_MINMAX);
		Mat ones = Mat.ones(rows, cols, CvType.CV_32F);
		Mat mask4 = new Mat();
		Core.merge(Arrays.asList(mask, mask, mask, ones), mask4);

		Mat pixels = new Mat();
		src.convertTo(pixels, CvType.CV_32FC4, 1.3 / 255, -0.15);
		Core.multiply(pixels, mask4, pixels);
		pixels.convertTo(dst, CvType.CV_8UC4, 255);
		Mat alpha = new Mat();
		Core.extractChannel(src, alpha, 3);
		Core.insertChannel(alpha, dst, 3);
	}

	public static void release(Mat mat)
	{
		if (mat != null)
		{
			mat.release();
		}
	}
}
