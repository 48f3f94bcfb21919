package com.torrodor.integration;

import android.telephony.PhoneStateListener;

/**
 * Forwards only a ringing call to the activity and ignores every other call state.
 */
final class CallStateListener extends PhoneStateListener {
	final BaseDeviceActivity activity;
	
	CallStateListener(BaseDeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// 1 is the ringing state
		if (state == 1) {
			activity.onIncomingCall();
		}
	}
}
