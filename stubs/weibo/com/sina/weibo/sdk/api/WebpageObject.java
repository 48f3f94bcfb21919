package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: a web page to post (a link, c id, d title, e description, f thumbnail, g text). */
public class WebpageObject {
	public String a;
	public String c;
	public String d;
	public String e;
	public byte[] f;
	public String g;
}
