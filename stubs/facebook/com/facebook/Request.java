package com.facebook;

import com.facebook.model.GraphUser;

/** Stand-in for the Facebook SDK 3.x: the "me" request of an open session. */
public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		callback.onCompleted(session.getUser());
	}
}
