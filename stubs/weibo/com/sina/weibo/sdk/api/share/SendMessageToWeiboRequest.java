package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Stand-in for the Sina Weibo SDK: a post request. */
public class SendMessageToWeiboRequest {
	public String transaction;
	public WeiboMessage message;
}
