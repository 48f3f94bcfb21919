package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the Sina Weibo SDK: a Weibo access token (uid, token, expiry time in ms). */
public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	/** From a sign-in answer: "uid", "access_token" and "expires_in" (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(values.getString("uid", ""));
		accessToken.setToken(values.getString("access_token", ""));
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long time) {
		expiresTime = time;
	}

	public void setUid(String value) {
		uid = value;
	}

	public void setToken(String value) {
		token = value;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
