package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Sina Weibo SDK: the app's handle on the Weibo app. */
public interface d {
	/** Registers the app. */
	boolean b();

	/** Whether the Weibo app is installed. */
	boolean a();

	/** Sends a post request to the Weibo app. */
	boolean a(Activity activity, e request);
}
