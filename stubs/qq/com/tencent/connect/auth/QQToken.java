package com.tencent.connect.auth;

/** Stand-in for the Tencent QQ open SDK: the signed-in session's token. */
public class QQToken {
	private final String openId;

	public QQToken(String openId) {
		this.openId = openId;
	}

	/** The user's openid. */
	public String getOpenId() {
		return openId;
	}
}
