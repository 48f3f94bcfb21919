package com.galnovio.wonderfie.util;

import java.util.Locale;

/**
 * Screen and region helpers.
 */
public final class ScreenUtil
{
	private ScreenUtil()
	{
	}

	/** True when the phone's region is mainland China. */
	public static boolean isChinaRegion()
	{
		return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
	}
}
