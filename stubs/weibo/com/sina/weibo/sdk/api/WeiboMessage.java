package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: a message to post. */
public class WeiboMessage {
	public Object mediaObject;
}
