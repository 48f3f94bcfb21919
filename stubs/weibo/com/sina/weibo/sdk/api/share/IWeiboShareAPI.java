package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Sina Weibo SDK: the app's handle on the Weibo app. */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	/** Sends a post request to the Weibo app. */
	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
