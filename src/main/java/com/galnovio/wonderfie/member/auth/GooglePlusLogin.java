/*
 * Signs in through Google Play Services with the Plus API and the profile scope, then exposes the
 * signed-in person and account name. login first checks that Play Services is usable and, if not,
 * shows either the platform's recovery dialog or a plain cancelable message and stops; otherwise
 * it builds a client, stores it in client and connects it. getPerson and getAccountName read
 * through that client, so they return null or an empty string until login has built one. The host
 * activity must forward results for request codes 1 and 2 to onActivityResult, which clears
 * resolving and reconnects after a successful resolution.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;

public final class GooglePlusLogin {
	
	GoogleApiClient client;
	boolean resolving;
	
	public Person getPerson() {
		if (null == client) {
			return null;
		} else {
			return Plus.PeopleApi.getCurrentPerson(client);
		}
	}
	
	public void onActivityResult(int requestCode, int responseCode) {
		switch (requestCode) {
		case 1:
		case 2:
			resolving = false;
			// Any response other than RESULT_OK ends the attempt with a toast: RESULT_CANCELED gets the cancelled text,
			// anything else the failed one.
			if (responseCode == Activity.RESULT_OK) {
				// Skips the reconnect when an attempt is already in progress.
				if (!client.isConnecting()) {
					client.reconnect();
				}
			} else {
				if (responseCode == Activity.RESULT_CANCELED) {
					// Login cancelled
					Toast.makeText(WFApp.getInstance(),
							Strings.cancelled, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WFApp.getInstance(),
							Strings.failed, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	public void login(Activity activity, Callback callback) {
		int error = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// A nonzero status returns before any client is built, so client keeps its earlier value,
		// which is null on first use.
		if (error != 0) {
			Dialog errorDialog = null;
			if (GooglePlayServicesUtil.isUserRecoverableError(error)) {
				errorDialog = GooglePlayServicesUtil
						.getErrorDialog(error, activity);
				errorDialog.show();
			} else {
				errorDialog = new AlertDialog.Builder(
						activity)
						.setMessage(
								Strings.google_play_services_unavailable)
						.setCancelable(true).create();
				errorDialog.show();
			}
			return;
		}
		// If Google Play Services is available
		activity.runOnUiThread(new GooglePlusConnectRunnable(this, activity));
		GoogleApiClient.Builder mBuilder = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(new GooglePlusConnectionListener(this, callback))
				.addOnConnectionFailedListener(new GooglePlusFailureListener(this, activity));
		mBuilder.addApi(Plus.API,
				Plus.PlusOptions.builder().build()).addScope(Plus.SCOPE_PLUS_PROFILE);
		client = mBuilder.build();
		// connect() returns at once; the outcome arrives later through the listeners registered on
		// the builder.
		client.connect();
	}
	
	public String getAccountName() {
		if (null == client) {
			return "";
		} else {
			// Asks the connected client for the account name; only the null check on client
			// happens here.
			return Plus.AccountApi.getAccountName(client);
		}
	}
}
