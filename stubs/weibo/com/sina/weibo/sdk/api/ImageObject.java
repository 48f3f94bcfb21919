package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: an image to post; g holds its bytes. */
public class ImageObject {
	public byte[] g;
}
