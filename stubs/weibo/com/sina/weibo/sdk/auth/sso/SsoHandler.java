package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's sign-in (not served by Maven Central). No Weibo account is
 * here: authorize answers cancelled unless a test's own call to {@link #setUp} gives the answer
 * (uid, access_token, expires_in) that Weibo would send back.
 */
public class SsoHandler {
	private static Bundle answer;

	public static void setUp(Bundle values) {
		answer = values;
	}

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		if (answer == null) {
			listener.onCancel();
		} else {
			listener.onComplete(new Bundle(answer));
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
