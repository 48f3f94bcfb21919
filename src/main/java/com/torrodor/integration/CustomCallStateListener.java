/*
 * Registers as a phone state listener for CustomActivity, but only passes changes to the
 * superclass. The held activity is never called.
 */
package com.torrodor.integration;

import android.telephony.PhoneStateListener;

final class CustomCallStateListener extends PhoneStateListener {
	final CustomActivity activity;
	
	CustomCallStateListener(CustomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
	}
}
