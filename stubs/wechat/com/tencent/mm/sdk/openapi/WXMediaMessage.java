package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: a shared message and its media. */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
