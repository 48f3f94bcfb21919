package com.torrodor.integration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Base of the camera screen: full screen, landscape, screen kept on, call states listened to.
 * The subclass builds its views in initContent.
 */
public abstract class CustomActivity extends Activity {
	/**
	 * The language the device firmware is told to use.
	 */
	String uiLanguage = Locale.getDefault().getLanguage();
	private CustomCallStateListener callStateListener;

	protected abstract void initContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		callStateListener = new CustomCallStateListener(this);
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		initContent();
	}

	@Override
	protected void onDestroy() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void finish() {
		onPreExit();
		super.finish();
	}

	/**
	 * Runs before the screen finishes.
	 */
	public void onPreExit() {
	}

	/**
	 * Gives the window back the system's brightness.
	 */
	protected final void applyBrightness() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		getWindow().setAttributes(params);
	}
}
