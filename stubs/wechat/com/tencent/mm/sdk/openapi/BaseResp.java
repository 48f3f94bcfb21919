package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: WeChat's answer to a request; errCode 0 is success, -2 cancelled. */
public abstract class BaseResp {
	public int errCode;
	public String transaction;
}
