package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's share API (not served by Maven Central). The Weibo app is
 * not installed here unless a test's own call to {@link #setUp} installs it; each request sent
 * is kept in {@link #lastRequest}.
 */
public final class k {
	private static boolean installed;
	public static e lastRequest;

	public static void setUp(boolean isInstalled) {
		installed = isInstalled;
	}

	public static d a(Context context, String appKey) {
		return new d() {
			public boolean b() {
				return installed;
			}

			public boolean a() {
				return installed;
			}

			public boolean a(Activity activity, e request) {
				lastRequest = request;
				return installed;
			}
		};
	}
}
