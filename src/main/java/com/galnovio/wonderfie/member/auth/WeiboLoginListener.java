/*
 * Receives the Weibo authorization result for WeiboLogin. On completion it parses the token from
 * the returned Bundle and, only if that token is valid, saves the uid, token and expiry to the
 * data preferences that WeiboLogin.loadSavedToken reads. The callback is then called with two
 * nulls even when the token was not valid. Cancel and SDK exceptions show short toasts and do not
 * reach the callback.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboLoginListener implements WeiboAuthListener {

	final WeiboLogin owner;
	final Activity activity;
	final Callback callback;

	WeiboLoginListener(WeiboLogin owner, Activity activity, Callback callback) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, Strings.cancelled,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(values);
		if (null != accessToken && accessToken.isSessionValid()) {
			SharedPreferences sharedPreferences = WFApp.getInstance()
					.getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences
					.edit();
			editor.putString("sina_uid", accessToken.getUid());
			editor.putString("sina_token", accessToken.getToken());
			editor.putLong("sina_expiresTime",
					accessToken.getExpiresTime());
			// commit writes synchronously, so the token is stored before the callback runs and a
			// following fetchUserInfo can read it.
			editor.commit();
		}
		if(callback!=null)callback.onResult(null, null);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, "error:" + e.getMessage(),
				Toast.LENGTH_SHORT).show();
	}

}
