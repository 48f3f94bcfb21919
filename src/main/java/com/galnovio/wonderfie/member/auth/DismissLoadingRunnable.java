package com.galnovio.wonderfie.member.auth;

import com.galnovio.wonderfie.WFApp;

/**
 * Dismisses the progress that a provider's sign-in left, on the UI thread.
 */
final class DismissLoadingRunnable implements Runnable {

	final SocialLoginManager manager;

	DismissLoadingRunnable(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WFApp.getInstance().dismissProgress();
	}
}
