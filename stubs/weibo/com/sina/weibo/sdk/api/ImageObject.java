package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: an image to post. */
public class ImageObject {
	public byte[] imageData;
}
