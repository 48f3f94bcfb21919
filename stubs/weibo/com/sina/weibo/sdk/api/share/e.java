package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK: a post request (a transaction, b message). */
public class e {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
