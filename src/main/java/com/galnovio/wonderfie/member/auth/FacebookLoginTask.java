package com.galnovio.wonderfie.member.auth;

import com.facebook.model.GraphUser;

/**
 * Worker-thread body: registers the Facebook user with the app server (and logs the member in),
 * then reports the result.
 */
final class FacebookLoginTask implements Runnable {

	final SocialLoginManager manager;
	final GraphUser user;

	FacebookLoginTask(SocialLoginManager manager, GraphUser user) {
		this.manager = manager;
		this.user = user;
	}

	@Override
	public void run() {
		manager.registerAndNotify(user.getId(), user.getName(),
				String.valueOf(user.getProperty("gender")), String.valueOf(user.getProperty("email")),
				user.getBirthday(), "https://graph.facebook.com/" + user.getId() + "/picture?type=large");
	}
}
