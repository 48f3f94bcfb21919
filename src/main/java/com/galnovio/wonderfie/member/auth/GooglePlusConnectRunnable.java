/*
 * Shows the app's shared progress over the stored activity with an empty message; whoever posts it
 * decides which thread it runs on.
 */
package com.galnovio.wonderfie.member.auth;

import android.app.Activity;

import com.galnovio.wonderfie.WFApp;

/**
 * Shows the progress dialog while the Google client connects.
 */
final class GooglePlusConnectRunnable implements Runnable {

	final GooglePlusLogin owner;
	final Activity activity;

	GooglePlusConnectRunnable(GooglePlusLogin owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		WFApp.getInstance().showProgress(activity, "", true);
	}
}
