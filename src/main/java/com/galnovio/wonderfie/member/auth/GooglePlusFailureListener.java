package com.galnovio.wonderfie.member.auth;

import android.app.Activity;
import android.widget.Toast;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A failed connection: one the user can resolve starts its screen (request code 1, answered in
 * GooglePlusLogin.onActivityResult); any other ends the login with the failed toast.
 */
final class GooglePlusFailureListener implements GoogleApiClient.OnConnectionFailedListener {

	final GooglePlusLogin owner;
	final Activity activity;

	GooglePlusFailureListener(GooglePlusLogin owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		WFApp.getInstance().dismissProgress();
		if (owner.resolving) {
			return;
		}
		if (result.hasResolution()) {
			owner.resolving = true;
			result.startResolutionForResult(activity, 1);
		} else {
			Toast.makeText(activity, Strings.failed, Toast.LENGTH_SHORT).show();
		}
	}
}
