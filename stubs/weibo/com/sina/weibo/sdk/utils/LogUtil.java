package com.sina.weibo.sdk.utils;

import android.util.Log;

/** Stand-in for the Sina Weibo SDK's log. */
public final class LogUtil {
	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
