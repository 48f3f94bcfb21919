package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures on disk.
 */
public final class ImageFiles
{
	private ImageFiles()
	{
	}

	/** Writes the bitmap as a JPEG file. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException
	{
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		finally
		{
			out.close();
		}
	}
}
