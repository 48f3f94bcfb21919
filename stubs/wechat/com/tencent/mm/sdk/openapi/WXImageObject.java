package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: an image (a local file) to share. */
public class WXImageObject {
	public String imagePath;
}
