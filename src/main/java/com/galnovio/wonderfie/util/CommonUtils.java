package com.galnovio.wonderfie.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the screens.
 */
public final class CommonUtils
{
	private CommonUtils()
	{
	}

	/** The MD5 digest of the bytes, as lower-case hex (used as a cache file name). */
	public static String digest(byte[] bytes)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static int dpToPx(Context context, float dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dipToPx(Context context, float dp)
	{
		return dpToPx(context, dp);
	}

	/** Tells the media scanner about new files; by broadcast, or through a scanner connection. */
	public static void scanFiles(Context context, String[] paths, boolean broadcast)
	{
		if (broadcast)
		{
			for (String path : paths)
			{
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
			}
		}
		else
		{
			MediaScannerConnection.scanFile(context, paths, null, null);
		}
	}
}
