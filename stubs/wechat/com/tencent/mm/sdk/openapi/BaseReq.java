package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK (old package, not served by Maven Central): a request sent to WeChat. */
public abstract class BaseReq {
	public String transaction;
}
