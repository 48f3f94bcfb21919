package com.galnovio.wonderfie.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import java.io.File;

/**
 * Small helpers shared by the screens.
 */
public final class CommonUtils
{
	private CommonUtils()
	{
	}

	/** The MD5 digest of the bytes, as lower-case hex (cache file names, request checksums). */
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

	/** The value as text, or the default when the key is missing or null. */
	public static String optString(JSONObject json, String key, String defaultValue)
	{
		return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
	}

	public static int optInt(JSONObject json, String key, int defaultValue)
	{
		return json == null ? defaultValue : json.optInt(key, defaultValue);
	}

	public static float getFloat(JSONObject row, String key)
	{
		return row == null ? 0 : (float) row.optDouble(key, 0);
	}

	public static long getLong(JSONObject row, String key)
	{
		return row == null ? 0 : row.optLong(key, 0);
	}

	/** The number written in the text, 0 when there is none. */
	public static long toNumber(String text)
	{
		try
		{
			return Long.parseLong(text.trim());
		}
		catch (RuntimeException e)
		{
			return 0;
		}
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

	/** The height of a line of the paint's text (descent less ascent). */
	public static float getTextHeight(android.text.TextPaint paint)
	{
		android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}
}
