package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ open SDK (not served by Maven Central). QQ is not installed here:
 * login and user-info calls answer cancelled and shares answer an error, unless a test's own call
 * to {@link #setUp} gives a QQ account. Each share's bundle is kept in {@link #lastShare}.
 */
public class Tencent {
	private static String openId;
	private static JSONObject userInfo;
	private static boolean signedIn;
	/** The bundle of the latest share, with "target" set to "qq" or "qzone". */
	public static Bundle lastShare;

	/** A test's own set-up: the QQ account (openid and user info) that login answers with; null for none. */
	public static void setUp(String id, JSONObject info) {
		openId = id;
		userInfo = info;
		signedIn = false;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return signedIn;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (openId == null) {
			listener.onCancel();
		} else {
			signedIn = true;
			listener.onComplete(new JSONObject());
		}
		return 0;
	}

	/** The session's token; its openid is null while signed out. */
	public QQToken getQQToken() {
		return new QQToken(signedIn ? openId : null);
	}

	/** The signed-in user's profile (nickname, gender, figureurl_qq_2). */
	public void getUserInfo(IUiListener listener) {
		if (!signedIn) {
			listener.onCancel();
		} else {
			listener.onComplete(userInfo);
		}
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, "qq", listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, "qzone", listener);
	}

	/**
	 * Gives the listener the answer that QQ's screen returned ("result" extra: "complete" or
	 * "error"; anything else or no data is a cancel).
	 */
	public static void handleResultData(Intent data, IUiListener listener) {
		if (listener == null) {
			return;
		}
		String result = data == null ? null : data.getStringExtra("result");
		if ("complete".equals(result)) {
			listener.onComplete(data.getStringExtra("response"));
		} else if ("error".equals(result)) {
			listener.onError(new UiError(-1, data.getStringExtra("response")));
		} else {
			listener.onCancel();
		}
	}

	private static void share(Bundle params, String target, IUiListener listener) {
		lastShare = new Bundle(params);
		lastShare.putString("target", target);
		if (openId == null) {
			listener.onError(new UiError(-6, "QQ is not installed"));
		} else {
			listener.onComplete(new JSONObject());
		}
	}
}
