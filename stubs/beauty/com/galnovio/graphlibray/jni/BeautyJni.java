/*
 * Stand-in for the picture library's native face and beauty library (BeautyJni), which can't be
 * had and which no served package replaces. It lets the edit screen run: installModels copies the
 * face model files from raw, detectFace looks for a frontal face with OpenCV's Haar cascade (the
 * stasm landmark models are not read), and process does its work with OpenCV: an effect of
 * graphlibray's EffectPlayer, or a plain beauty pass (smoothing and brightening).
 */
package com.galnovio.graphlibray.jni;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovio.graphlibray.effect.EffectPlayer;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_java;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BeautyJni
{
	static
	{
		Loader.load(opencv_java.class);
	}

	/** The process type of the beauty pass; the types below it are effects (Effect ordinals). */
	public static final int BEAUTY = 100;

	/** Copies the three model files from raw into dir (named as the resources), once. */
	public static void installModels(Context context, String dir, int raw1, int raw2, int raw3)
	{
		for (int raw : new int[] { raw1, raw2, raw3 })
		{
			File file = new File(dir, context.getResources().getResourceEntryName(raw));
			if (file.exists())
			{
				continue;
			}
			try
			{
				InputStream in = context.getResources().openRawResource(raw);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
				{
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/** Whether the picture (an RGBA Mat's address) shows a face; false while the models are not installed. */
	public boolean detectFace(final long matAddr, String dir)
	{
		String[] models = new File(dir).list();
		if (models == null || models.length < 3)
		{
			return false;
		}
		File cascade;
		try
		{
			cascade = Loader.cacheResource("/org/bytedeco/opencv/" + Loader.getPlatform()
					+ "/share/opencv4/haarcascades/haarcascade_frontalface_alt.xml");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// the caller's Mat, seen through OpenCV's C++ API (not owned here)
		org.bytedeco.opencv.opencv_core.Mat picture = new org.bytedeco.opencv.opencv_core.Mat((Pointer) null)
		{
			{
				address = matAddr;
			}
		};
		org.bytedeco.opencv.opencv_core.Mat gray = new org.bytedeco.opencv.opencv_core.Mat();
		opencv_imgproc.cvtColor(picture, gray, opencv_imgproc.COLOR_RGBA2GRAY);
		RectVector faces = new RectVector();
		new CascadeClassifier(cascade.getAbsolutePath()).detectMultiScale(gray, faces);
		gray.release();
		return faces.size() > 0;
	}

	public static void releaseMat(Mat mat)
	{
		mat.release();
	}

	/**
	 * A new bitmap made from src: for type BEAUTY, arg1 is the smoothing and arg2 the brightening
	 * level (0 to 3, 0 leaves it); for a lower type, that effect (graphlibray's EffectPlayer).
	 */
	public Bitmap process(Bitmap src, int type, int arg1, int arg2, int arg3, int arg4)
	{
		if (type != BEAUTY)
		{
			EffectPlayer player = new EffectPlayer();
			player.setSource(src);
			return player.applyEffect(type);
		}
		Mat rgba = new Mat();
		Utils.bitmapToMat(src, rgba);
		Mat rgb = new Mat();
		Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
		if (arg1 > 0)
		{
			Mat smooth = new Mat();
			Imgproc.bilateralFilter(rgb, smooth, 3 + 2 * arg1, 20 * arg1, 20 * arg1);
			rgb.release();
			rgb = smooth;
		}
		rgb.convertTo(rgb, -1, 1.0, 12 * arg2);
		Imgproc.cvtColor(rgb, rgba, Imgproc.COLOR_RGB2RGBA);
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(rgba, out);
		rgb.release();
		rgba.release();
		return out;
	}
}
