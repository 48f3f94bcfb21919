package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: the share request; scene 0 is a friend, 1 the timeline. */
public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
