package com.tencent.connect.auth;

/** Stand-in for the Tencent QQ open SDK: the signed-in session's token; d() is the user's openid. */
public class QQToken {
	private final String openId;

	public QQToken(String openId) {
		this.openId = openId;
	}

	public String d() {
		return openId;
	}
}
