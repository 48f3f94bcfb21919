package com.galnovio.wonderfie.member.auth;

import com.galnovio.wonderfie.WFApp;

/**
 * UI-thread end of a social login: the progress goes.
 */
final class ResultUiRunnable implements Runnable {

	final SocialLoginManager manager;

	ResultUiRunnable(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		WFApp.getInstance().dismissProgress();
	}
}
