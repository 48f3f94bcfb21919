package com.galnovio.wonderfie.member.auth;

import org.json.JSONObject;

/**
 * Worker-thread body: trades WeChat's sign-in code for the user, registers the user with the app
 * server, then reports the result (login failed when WeChat gave no user).
 */
final class WeChatLoginTask implements Runnable {

	final SocialLoginManager manager;
	final String code;

	WeChatLoginTask(SocialLoginManager manager, String code) {
		this.manager = manager;
		this.code = code;
	}

	@Override
	public void run() {
		JSONObject user = new WeChatHelper().fetchWeChatUser(code);
		if (user == null || user.has("errcode")) {
			manager.notifyLoginFailed();
			return;
		}
		manager.registerAndNotify(user.optString("openid"), user.optString("nickname"),
				user.optString("sex"), "", "", user.optString("headimgurl"));
	}
}
