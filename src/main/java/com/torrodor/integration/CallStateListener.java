/*
 * Watches the phone call state and calls the owning activity's onIncomingCall when the phone
 * starts ringing. Other states reach only the superclass.
 */
package com.torrodor.integration;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final BaseDeviceActivity activity;
	
	CallStateListener(BaseDeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			activity.onIncomingCall();
		}
	}
}
