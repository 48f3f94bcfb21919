package com.galnovio.wonderfie.member.auth;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

import org.json.JSONObject;

/**
 * Once the Instagram token is saved, the Instagram user is fetched and registered with the app
 * server on a worker thread.
 */
public final class InstagramLoginCallback implements Callback, Runnable {

	final SocialLoginManager manager;
	final InstagramLogin login;

	InstagramLoginCallback(SocialLoginManager manager, InstagramLogin login) {
		this.manager = manager;
		this.login = login;
	}

	@Override
	public void onResult(Message request, Message result) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		JSONObject response = InstagramLogin.fetchUserInfo();
		JSONObject user = response == null ? null : response.optJSONObject("data");
		if (user == null) {
			manager.notifyLoginFailed();
			return;
		}
		manager.registerAndNotify(user.optString("id"), user.optString("full_name"),
				"", "", "", user.optString("profile_picture"));
	}
}
