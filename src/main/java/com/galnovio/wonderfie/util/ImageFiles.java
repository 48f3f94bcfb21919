package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnovio.wonderfie.WFApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

	/** The size of a drawable's picture (bounds only, nothing decoded). */
	public static BitmapFactory.Options getResourceOptions(int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(WFApp.getInstance().getResources(), resId, options);
		return options;
	}

	/** The size of a picture file (bounds only, nothing decoded). */
	public static BitmapFactory.Options getFileOptions(File file) throws FileNotFoundException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FileInputStream(file), null, options);
		return options;
	}}
