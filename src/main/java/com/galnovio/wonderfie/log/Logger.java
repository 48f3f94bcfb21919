package com.galnovio.wonderfie.log;

import android.util.Log;

/**
 * Debug log of the app, tagged with the caller's class name.
 */
public final class Logger
{
	public static void debug(Class<?> cls, String message)
	{
		Log.d(cls.getSimpleName(), message);
	}

	public static void log(Class<?> cls, String message)
	{
		debug(cls, message);
	}
}
