package com.galnovio.graphlibray.effect;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Applies effects to one source picture, each time to the untouched source.
 */
public class EffectPlayer
{
	private Bitmap source;

	public void setSource(Bitmap source)
	{
		this.source = source;
	}

	/** A new bitmap: the source with the effect of that type (an Effect ordinal); null without a source. */
	public Bitmap applyEffect(int type)
	{
		if (source == null)
		{
			return null;
		}
		Mat src = new Mat();
		Utils.bitmapToMat(source, src);
		Mat dst = new Mat();
		new EffectBase().applyEffect(src.nativeObj, dst.nativeObj, type);
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(dst, result);
		EffectBase.release(src);
		EffectBase.release(dst);
		return result;
	}
}
