/*
 * Stand-in for OpenCV's org.opencv.android.Utils (bitmapToMat/matToBitmap only). The served
 * OpenCV Java API carries the class, but its native half exists only in OpenCV's Android build;
 * this copy does the same copy in Java (RGBA, 8 bits a channel) and comes before the jar's class
 * on the class path.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils
{
	/** Copies the bitmap into mat as 8-bit RGBA (CV_8UC4), sized as the bitmap. */
	public static void bitmapToMat(Bitmap bitmap, Mat mat)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < argb.length; i++)
		{
			int c = argb[i];
			rgba[i * 4] = (byte) (c >> 16);
			rgba[i * 4 + 1] = (byte) (c >> 8);
			rgba[i * 4 + 2] = (byte) c;
			rgba[i * 4 + 3] = (byte) (c >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	/** Copies an 8-bit RGBA, RGB or grey mat into the bitmap, which has the mat's size. */
	public static void matToBitmap(Mat mat, Bitmap bitmap)
	{
		Mat rgbaMat = mat;
		if (mat.channels() == 3)
		{
			rgbaMat = new Mat();
			Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
		}
		else if (mat.channels() == 1)
		{
			rgbaMat = new Mat();
			Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
		}
		int w = rgbaMat.cols();
		int h = rgbaMat.rows();
		byte[] rgba = new byte[w * h * 4];
		rgbaMat.get(0, 0, rgba);
		int[] argb = new int[w * h];
		for (int i = 0; i < argb.length; i++)
		{
			argb[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8
					| (rgba[i * 4 + 2] & 0xff);
		}
		bitmap.setPixels(argb, 0, w, 0, 0, w, h);
	}
}
