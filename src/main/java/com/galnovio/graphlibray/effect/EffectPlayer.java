package com.galnovio.graphlibray.effect;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Applies EffectBase's effects to one source picture, each time to the source itself (effects do
 * not pile up).
 */
public class EffectPlayer
{
	private final EffectBase effectBase = new EffectBase();
	private Bitmap source;

	public void setSource(Bitmap bitmap)
	{
		source = bitmap;
	}

	/** A new picture: the source with the effect of the given ordinal. */
	public Bitmap applyEffect(int type)
	{
		Mat src = new Mat();
		Mat dst = new Mat();
		Utils.bitmapToMat(source, src);
		effectBase.applyEffect(src.nativeObj, dst.nativeObj, type);
		Bitmap result = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(dst, result);
		EffectBase.release(src);
		EffectBase.release(dst);
		return result;
	}
}
