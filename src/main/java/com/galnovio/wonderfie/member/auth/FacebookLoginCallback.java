package com.galnovio.wonderfie.member.auth;

import android.os.Message;
import android.widget.Toast;

import com.facebook.model.GraphUser;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.util.Callback;

/**
 * The Facebook user (msg.obj) is registered with the app server on a worker thread; no user
 * means the sign-in was cancelled.
 */
final class FacebookLoginCallback implements Callback {

	final SocialLoginManager manager;
	final FacebookLogin provider;

	FacebookLoginCallback(SocialLoginManager manager, FacebookLogin provider) {
		this.manager = manager;
		this.provider = provider;
	}

	@Override
	public void onResult(Message request, Message result) {
		if (result == null || !(result.obj instanceof GraphUser)) {
			Toast.makeText(manager.activity, Strings.cancelled, Toast.LENGTH_SHORT).show();
			return;
		}
		manager.dismissLoading();
		new Thread(new FacebookLoginTask(manager, (GraphUser) result.obj)).start();
	}
}
