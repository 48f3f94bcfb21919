package com.galnovio.wonderfie.photo.object;

import com.galnovio.wonderfie.util.AppStorage;

import java.io.File;

/**
 * The member's photo files.
 */
public final class PhotoManager
{
	private PhotoManager()
	{
	}

	/** Deletes the photo files that a save left unfinished (".tmp"). */
	public static void cleanCache()
	{
		File[] files = new File(AppStorage.getPhotoDir()).listFiles();
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			if (file.getName().endsWith(".tmp"))
			{
				file.delete();
			}
		}
	}
}
