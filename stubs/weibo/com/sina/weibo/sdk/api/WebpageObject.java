package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: a web page to post. */
public class WebpageObject {
	public String actionUrl;
	public String identify;
	public String title;
	public String description;
	public byte[] thumbData;
	public String defaultText;
}
