package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: a message to post; a is its media object. */
public class h {
	public Object a;
}
