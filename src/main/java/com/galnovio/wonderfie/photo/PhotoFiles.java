package com.galnovio.wonderfie.photo;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The photos that the edit and cut-out screens make.
 */
public final class PhotoFiles
{
	private PhotoFiles()
	{
	}

	/** Writes the bitmap to the path, as PNG (transparency kept) when the name ends in ".png", else as JPEG. */
	public static void save(Bitmap bitmap, String path)
	{
		new File(path).getParentFile().mkdirs();
		boolean png = path.toLowerCase().endsWith(".png");
		try
		{
			FileOutputStream out = new FileOutputStream(path);
			try
			{
				bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
