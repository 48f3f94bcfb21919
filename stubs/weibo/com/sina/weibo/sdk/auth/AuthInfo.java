package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Sina Weibo SDK: the app's Weibo key, redirect URL and scope. */
public class AuthInfo {
	final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}
}
