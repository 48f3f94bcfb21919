package com.torrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Base of the FieBot device screens. initUi builds the screen; it runs before any content is set,
 * so it may request window features. A screen left untouched for ten minutes closes the program,
 * which would otherwise keep the screen and the Bluetooth links on.
 */
public abstract class BaseDeviceActivity extends Activity {
	static final long IDLE_TIMEOUT = 10 * 60 * 1000L;
	private final Handler idleHandler = new Handler();
	private final Runnable idleTask = new Runnable() {
		@Override
		public void run() {
			exitApp();
		}
	};
	private PhoneStateListener callListener;

	protected abstract void initUi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
		callListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		resetIdleTimer();
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
				PhoneStateListener.LISTEN_NONE);
		idleHandler.removeCallbacks(idleTask);
		super.onDestroy();
	}

	public void resetIdleTimer() {
		idleHandler.removeCallbacks(idleTask);
		if (!isFinishing()) {
			idleHandler.postDelayed(idleTask, IDLE_TIMEOUT);
		}
	}

	/**
	 * Closes every screen of the program's task.
	 */
	public void exitApp() {
		finishAffinity();
	}

	/**
	 * A ringing call moves the program to the back so the call screen can show.
	 */
	void onIncomingCall() {
		moveTaskToBack(true);
	}
}
