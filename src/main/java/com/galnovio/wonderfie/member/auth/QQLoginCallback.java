package com.galnovio.wonderfie.member.auth;

import android.os.Message;

import com.galnovio.wonderfie.member.ShareKeys;
import com.galnovio.wonderfie.util.Callback;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

/**
 * Once QQ has signed in (no arguments), asks QQ for the user; when QQUserInfoListener hands back
 * (openid, user info), registers the user with the app server on a worker thread.
 */
final class QQLoginCallback implements Callback {

	final SocialLoginManager manager;

	QQLoginCallback(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(final Message token, final Message userInfo) {
		if (token == null) {
			Tencent tencent = Tencent.createInstance(ShareKeys.QQ_APP_ID, manager.activity);
			tencent.getUserInfo(new QQUserInfoListener(manager.qq, manager.activity, this, tencent));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject user = userInfo.obj instanceof JSONObject ? (JSONObject) userInfo.obj : new JSONObject();
				manager.registerAndNotify(String.valueOf(token.obj), user.optString("nickname"),
						user.optString("gender"), "", user.optString("year"), user.optString("figureurl_qq_2"));
			}
		}).start();
	}
}
