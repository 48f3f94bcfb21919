package com.google.android.gms.common;

import android.app.Activity;

/** Stand-in for Google Play services (not served by Maven Central): why a connection failed. */
public class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** No failure here can be resolved by the user. */
	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
	}
}
