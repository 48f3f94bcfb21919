package com.galnovio.wonderfie.member.auth;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.ResponseParser;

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
			manager.notifyResult(ResponseParser.buildErrorResult(WFApp.getInstance().getString(Strings.login_failed)));
			return;
		}
		manager.notifyResult(MemberApi.registerSocial(user.optString("openid"), user.optString("nickname"),
				user.optString("sex"), "", "", user.optString("headimgurl"),
				MemberManager.getInstance().getUserCacheKey()));
	}
}
