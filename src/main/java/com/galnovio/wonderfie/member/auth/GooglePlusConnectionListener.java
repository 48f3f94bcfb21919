package com.galnovio.wonderfie.member.auth;

import android.os.Bundle;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.util.Callback;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Once the Google client is connected, the progress goes and the callback hears it with (null, null).
 */
final class GooglePlusConnectionListener implements GoogleApiClient.ConnectionCallbacks {

	final GooglePlusLogin owner;
	final Callback callback;

	GooglePlusConnectionListener(GooglePlusLogin owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		WFApp.getInstance().dismissProgress();
		if (callback != null) callback.onResult(null, null);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		owner.client.connect();
	}
}
