package com.galnovio.wonderfie.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens web pages in the phone's browser.
 */
public final class BrowserUtil
{
	private BrowserUtil()
	{
	}

	/** Does nothing for an empty address. */
	public static void openUrl(Activity activity, String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
