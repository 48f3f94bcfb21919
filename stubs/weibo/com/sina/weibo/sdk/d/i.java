package com.sina.weibo.sdk.d;

import android.util.Log;

/** Stand-in for the Sina Weibo SDK's log. */
public final class i {
	public static void c(String tag, String message) {
		Log.e(tag, message);
	}
}
