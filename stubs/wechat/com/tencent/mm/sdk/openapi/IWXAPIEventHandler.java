package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: hears what WeChat hands to the app's wxapi screen. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
