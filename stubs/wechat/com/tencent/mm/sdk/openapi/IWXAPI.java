package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat SDK: the app's handle on WeChat. */
public interface IWXAPI {
	boolean isWXAppInstalled();

	/** Whether the installed WeChat supports the API. */
	boolean isWXAppSupportAPI();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
