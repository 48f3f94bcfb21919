package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's share API (not served by Maven Central). The Weibo app is
 * not installed here unless a test's own call to {@link #setUp} installs it; each request sent
 * is kept in {@link #lastRequest}.
 */
public final class WeiboShareSDK {
	private static boolean installed;
	public static SendMessageToWeiboRequest lastRequest;

	public static void setUp(boolean isInstalled) {
		installed = isInstalled;
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return installed;
			}

			public boolean isWeiboAppInstalled() {
				return installed;
			}

			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
				lastRequest = request;
				return installed;
			}
		};
	}
}
