package com.galnovio.wonderfie.member.auth;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

import org.json.JSONObject;

/**
 * Once Weibo has signed in, the Weibo user is fetched and registered with the app server on a
 * worker thread.
 */
final class WeiboLoginCallback implements Callback, Runnable {

	final SocialLoginManager manager;

	WeiboLoginCallback(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Message request, Message result) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		JSONObject user = manager.weibo.fetchUserInfo();
		if (user == null) {
			manager.notifyLoginFailed();
			return;
		}
		manager.registerAndNotify(user.optString("idstr"), user.optString("screen_name"),
				user.optString("gender"), "", "", user.optString("avatar_large"));
	}
}
