package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.WFApp;

import java.io.File;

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

	/** The member's photos. */
	public static String getPhotoDir()
	{
		return dir("photo");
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

	/** Books made on this device. */
	public static String getMyBookDir()
	{
		return dir("book/my");
	}

	/** Books cached for the home screen. */
	public static String getCacheBookDir()
	{
		return dir("book/cache");
	}

	/** Books of other members. */
	public static String getOtherBookDir()
	{
		return dir("book/other");
	}

	/** The local copy of a downloaded url in dir: the file named by the digest of the url. */
	public static String getLocalPath(String dir, String url)
	{
		return dir + CommonUtils.digest(url.getBytes());
	}

	/** Deletes the folder with everything in it. */
	public static void deleteDir(String path)
	{
		File dir = new File(path);
		deleteContents(dir);
		dir.delete();
	}
}
