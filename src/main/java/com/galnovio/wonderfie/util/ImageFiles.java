package com.galnovio.wonderfie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.content.Context;
import android.view.View;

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
	}
	/** A picture of the view as it is drawn now; null when it has no size. */
	public static Bitmap captureView(View view)
	{
		if (view.getWidth() <= 0 || view.getHeight() <= 0)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Saves the picture of the view as a JPEG file; false when it can't be made or written. */
	public static boolean saveView(View view, String path)
	{
		Bitmap bitmap = captureView(view);
		try
		{
			saveBitmap(bitmap, path);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/** The bitmap's bounds. */
	public static Rect getRect(Context context, Bitmap bitmap)
	{
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
}
