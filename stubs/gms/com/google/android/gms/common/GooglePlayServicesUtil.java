package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services (not served by Maven Central). Play services are missing
 * here (status 1) unless a test's own call to {@link #setUp} says they are available (0).
 */
public final class GooglePlayServicesUtil {
	private static int status = 1;

	public static void setUp(int availability) {
		status = availability;
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return status;
	}

	public static boolean isUserRecoverableError(int error) {
		return false;
	}

	/** The error dialog for a status. */
	public static Dialog getErrorDialog(int error, Activity activity) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + error).create();
	}
}
