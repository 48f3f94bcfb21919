package com.galnovio.wonderfie.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;

/**
 * The app's settings, in the SharedPreferences file "data".
 */
public final class Prefs
{
	public static SharedPreferences getPrefs()
	{
		return WFApp.getInstance().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	/** How far back (seconds) shared books still wait for download; -1 means no limit. */
	public static long getPendingDownloadPeriod()
	{
		return getPrefs().getLong("pending_download_period", 86400L);
	}

	/** Page view of the album viewer: 0 page curl, 1 flip. */
	public static int getBookMode()
	{
		return getPrefs().getInt("book_mode", 0);
	}
}
