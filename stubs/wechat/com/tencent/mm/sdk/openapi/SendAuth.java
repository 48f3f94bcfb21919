package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: the sign-in request and its answer (the code to trade for a token). */
public final class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
