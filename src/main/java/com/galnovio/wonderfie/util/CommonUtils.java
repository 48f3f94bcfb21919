package com.galnovio.wonderfie.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the app.
 */
public final class CommonUtils
{
	/** MD5 of the bytes as lower-case hex. */
	public static String digest(byte[] data)
	{
		try
		{
			byte[] hash = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : hash)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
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
}
