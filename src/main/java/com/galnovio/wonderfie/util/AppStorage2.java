package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.WFApp;

import java.io.File;

/**
 * The app's folders in its files dir. Each folder path ends with "/" and exists once asked for.
 */
public final class AppStorage2
{
	private static String dir(String name)
	{
		File dir = new File(WFApp.getInstance().getFilesDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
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

	public static String getHomeImageDir()
	{
		return dir("home");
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
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					deleteDir(file.getPath());
				}
				else
				{
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
