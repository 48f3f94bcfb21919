package com.galnovio.wonderfie.util;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Screen and time helpers.
 */
public final class ScreenUtil
{
	/** A server time "yyyy-MM-dd HH:mm:ss" (or milliseconds as text) in milliseconds; 0 if unreadable. */
	public static long parseTime(String time)
	{
		if (time == null)
		{
			return 0;
		}
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		}
		catch (ParseException e)
		{
			return CommonUtils.toNumber(time);
		}
	}

	public static int getScreenWidth(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
