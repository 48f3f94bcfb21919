package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google Play services' client (not served by Maven Central). No Google account is
 * signed in here: a connection fails (status 4, sign-in required, not resolvable) unless a
 * test's own call to {@link #setUp} gives the account; then it connects. Answers are posted to
 * the main thread, as the service does.
 */
public class GoogleApiClient {
	private static Person person;
	private static String accountName;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static void setUp(Person signedIn, String account) {
		person = signedIn;
		accountName = account;
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				connected = person != null;
				if (connected) {
					if (callbacks != null) {
						callbacks.onConnected(null);
					}
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(4));
				}
			}
		});
	}

	public void reconnect() {
		connect();
	}

	public boolean isConnecting() {
		return connecting;
	}

	public Person getPerson() {
		return connected ? person : null;
	}

	public String getAccountName() {
		return connected ? accountName : "";
	}

	public static final class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks = listener;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		public Builder addApi(Api api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}
}
