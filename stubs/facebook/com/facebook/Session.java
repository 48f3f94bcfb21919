package com.facebook;

import android.app.Activity;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3.x session (not served by Maven Central). No Facebook account
 * is here: opening a session ends closed (as if cancelled) unless a test's own call to
 * {@link #setUp} gives the user that signs in.
 */
public class Session {
	private static GraphUser user;

	public interface StatusCallback {
		void call(Session session, Exception exception);
	}

	public static void setUp(GraphUser signedIn) {
		user = signedIn;
	}

	private final boolean opened;

	private Session(boolean opened) {
		this.opened = opened;
	}

	public boolean isOpened() {
		return opened;
	}

	GraphUser getUser() {
		return opened ? user : null;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUi, StatusCallback callback) {
		Session session = new Session(user != null);
		callback.call(session, null);
		return session;
	}
}
