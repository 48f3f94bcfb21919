package com.galnovio.wonderfie.member.auth;

import android.os.Message;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.member.MemberApi;
import com.galnovio.wonderfie.member.MemberManager;
import com.galnovio.wonderfie.remote.ResponseParser;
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
			manager.notifyResult(ResponseParser.buildErrorResult(WFApp.getInstance().getString(Strings.login_failed)));
			return;
		}
		manager.notifyResult(MemberApi.registerSocial(user.optString("id"), user.optString("full_name"),
				"", "", "", user.optString("profile_picture"), MemberManager.getInstance().getUserCacheKey()));
	}
}
