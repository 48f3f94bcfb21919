package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: a web page link to share. */
public class WXWebpageObject {
	public String webpageUrl;
}
