package com.galnovio.wonderfie.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galnovio.wonderfie.WFApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on the device.
 */
public final class AppStorage2
{
	private AppStorage2()
	{
	}

	/** The app's root folder: its external files folder, or its internal one without external storage. */
	public static String getRootDir()
	{
		File dir = WFApp.getInstance().getExternalFilesDir(null);
		if (dir == null)
		{
			dir = WFApp.getInstance().getFilesDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	private static String dir(String name)
	{
		File dir = new File(getRootDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** Temporary files of the screens. */
	public static String getCacheDir()
	{
		return dir("cache");
	}

	/** The home screen's downloaded pictures. */
	public static String getHomeImageDir()
	{
		return dir("home");
	}

	/** Data files of the FieBot camera. */
	public static String getDataDir()
	{
		return dir("data");
	}

	/** The member's photos. */
	public static String getPhotoDir()
	{
		return dir("photo");
	}

	/** The photos made before, offered as stickers by the camera: the member's photos. */
	public static String getHistoryPath()
	{
		return getPhotoDir();
	}

	/**
	 * The file behind a picture's Uri: its path when the provider tells it, else a copy in the cache
	 * folder; null when it can't be read.
	 */
	public static String getPathFromUri(Context context, Uri uri)
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead())
				{
					return cursor.getString(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		File copy = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
		try
		{
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
	}

	/** Thumbnails of the member's photos, named as the photo they show. */
	public static String getPhotoCacheDir()
	{
		return dir("photocache");
	}

	/** Empties the temporary files' folder. */
	public static void cleanCache()
	{
		deleteContents(new File(getCacheDir()));
	}

	/** Deletes the thumbnails whose photo is gone. */
	public static void clearUnusedPhotoCache()
	{
		File[] thumbs = new File(getPhotoCacheDir()).listFiles();
		if (thumbs == null)
		{
			return;
		}
		for (File thumb : thumbs)
		{
			if (!new File(getPhotoDir(), thumb.getName()).exists())
			{
				thumb.delete();
			}
		}
	}

	public static void deleteContents(File dir)
	{
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			if (file.isDirectory())
			{
				deleteContents(file);
			}
			file.delete();
		}
	}
}
