package com.galnovio.wonderfie.log;

import android.util.Log;

/**
 * The app's log, tagged by the calling class.
 */
public final class Logger
{
	private Logger()
	{
	}

	public static void debug(Class<?> cls, String message)
	{
		Log.d(cls.getSimpleName(), String.valueOf(message));
	}

	public static void log(Class<?> cls, String message)
	{
		Log.i(cls.getSimpleName(), String.valueOf(message));
	}
}
