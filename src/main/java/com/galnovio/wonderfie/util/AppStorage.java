package com.galnovio.wonderfie.util;

import com.galnovio.wonderfie.WFApp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.IOException;

/**
 * The app's folders on the device, and the data files that ship with the app (assets).
 */
public final class AppStorage
{
	private AppStorage()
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

	/** The saved cut-outs, named as their cut-out session. */
	public static String getGrabCutDir()
	{
		return dir("cutout");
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

	/** Downloaded pictures (the splash's loading image, avatars). */
	public static String getImageDir()
	{
		return dir("image");
	}

	/** The local file name of a URL: its last path part. */
	public static String getFileName(String url)
	{
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		return query >= 0 ? name.substring(0, query) : name;
	}

	/** Fetches the URL into the file (through a ".tmp" file, so a broken download leaves nothing); true when done. */
	public static boolean download(String url, String path)
	{
		File tmp = new File(path + ".tmp");
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				conn.disconnect();
				return false;
			}
			tmp.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return tmp.renameTo(new File(path));
		}
		catch (Exception e)
		{
			tmp.delete();
			return false;
		}
	}

	/** The file path of a picked content Uri (a file Uri is its own path). */
	public static String getPathFromUri(Context context, Uri uri)
	{
		if ("file".equals(uri.getScheme()))
		{
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** Downloaded scenes' pictures. */
	public static String getSceneDir()
	{
		return dir("scene");
	}

	/** Downloaded magazine templates' pictures. */
	public static String getMagazineDir()
	{
		return dir("magazine");
	}

	/** Font files of the text styles. */
	public static String getFontDir()
	{
		return dir("font");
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

	/** The text of the bundled asset of that name, "" when it cannot be read. */
	public static String readAsset(String name)
	{
		try
		{
			InputStream in = WFApp.getInstance().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
