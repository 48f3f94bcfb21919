package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.os.Message;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.galnovio.wonderfie.util.Callback;

/**
 * Facebook sign-in through the Facebook SDK: opens a session, then asks for the user. The
 * callback gets the GraphUser as msg.obj in the second argument, or null when the sign-in was
 * cancelled or failed.
 */
public final class FacebookLogin {

	public void login(Activity activity, final Callback callback) {
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, Exception exception) {
				if (session.isOpened()) {
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user) {
							deliver(callback, user);
						}
					}).executeAsync();
				} else {
					deliver(callback, null);
				}
			}
		});
	}

	private static void deliver(Callback callback, GraphUser user) {
		Message msg = new Message();
		msg.obj = user;
		callback.onResult(null, msg);
	}
}
