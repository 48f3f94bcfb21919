package com.galnovio.graphlibray.effect;

import static org.bytedeco.opencv.global.opencv_core.*;
import static org.bytedeco.opencv.global.opencv_imgproc.getGaussianKernel;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.MatVector;
import org.bytedeco.opencv.opencv_java;

/**
 * Picture effects on OpenCV Mats (8-bit RGBA, as Utils.bitmapToMat makes them), given by the
 * native addresses of the source and the destination (org.opencv.core.Mat.nativeObj). The work
 * is done through OpenCV's C++ API on those same Mats, which stay their owners'.
 */
public class EffectBase
{
	static
	{
		Loader.load(opencv_java.class);
	}

	/** The Mat at that address, not owned here. */
	private static Mat at(final long addr)
	{
		return new Mat((org.bytedeco.javacpp.Pointer) null)
		{
			{
				address = addr;
			}
		};
	}

	/** Writes the effect of the given type (an Effect ordinal) on src into dst. */
	public void applyEffect(long srcAddr, long dstAddr, int type)
	{
		Mat src = at(srcAddr);
		Mat dst = at(dstAddr);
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
		Mat kx = getGaussianKernel(cols, cols * 0.5, CV_32F);
		Mat ky = getGaussianKernel(rows, rows * 0.5, CV_32F);
		Mat mask = new Mat();
		gemm(ky, kx.t().asMat(), 1, new Mat(), 0, mask);
		normalize(mask, mask, 0.4, 1.0, NORM_MINMAX, -1, null);
		Mat ones = Mat.ones(rows, cols, CV_32F).asMat();
		Mat mask4 = new Mat();
		merge(new MatVector(mask, mask, mask, ones), mask4);

		Mat pixels = new Mat();
		src.convertTo(pixels, CV_32FC4, 1.3 / 255, -0.15);
		multiply(pixels, mask4, pixels);
		pixels.convertTo(dst, CV_8UC4, 255, 0);
		Mat alpha = new Mat();
		extractChannel(src, alpha, 3);
		insertChannel(alpha, dst, 3);
	}

	public static void release(org.opencv.core.Mat mat)
	{
		if (mat != null)
		{
			mat.release();
		}
	}
}
