package com.galnovio.wonderfie.member.auth;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;
import com.google.android.gms.plus.model.people.Person;

/**
 * Once Google is connected, the person and account name are registered with the app server on a
 * worker thread.
 */
final class GooglePlusLoginCallback implements Callback, Runnable {

	final SocialLoginManager manager;

	GooglePlusLoginCallback(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Message request, Message result) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		Person person = manager.googlePlus.getPerson();
		if (person == null) {
			manager.notifyLoginFailed();
			return;
		}
		manager.registerAndNotify(person.getId(), person.getDisplayName(),
				String.valueOf(person.getGender()), manager.googlePlus.getAccountName(), person.getBirthday(),
				person.getImageUrl());
	}
}
