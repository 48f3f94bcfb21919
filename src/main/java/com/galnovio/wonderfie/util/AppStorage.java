package com.galnovio.wonderfie.util;

/**
 * The app's folders, as the older callers name them (the same folders as AppStorage2).
 */
public final class AppStorage
{
	private AppStorage()
	{
	}

	public static String getImageDir()
	{
		return AppStorage2.getImageDir();
	}
}
