package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.c.a.b.a.ImageSize;
import com.galnovio.wonderfie.WFApp;

/**
 * Decodes pictures from a file path or a drawable id (Integer).
 */
public class ImageLoader
{
	public Bitmap loadBitmap(Object src)
	{
		return loadScaledBitmap(src, null);
	}

	/** The picture, sampled down to about the size when one is given; null when it can't be had. */
	public Bitmap loadScaledBitmap(Object src, ImageSize size)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size != null)
		{
			options.inJustDecodeBounds = true;
			decode(src, options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= size.getWidth()
					&& options.outHeight / (options.inSampleSize * 2) >= size.getHeight())
			{
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return decode(src, options);
	}

	private Bitmap decode(Object src, BitmapFactory.Options options)
	{
		if (src instanceof Integer)
		{
			return BitmapFactory.decodeResource(WFApp.getInstance().getResources(), (Integer) src, options);
		}
		return BitmapFactory.decodeFile(String.valueOf(src), options);
	}
}
