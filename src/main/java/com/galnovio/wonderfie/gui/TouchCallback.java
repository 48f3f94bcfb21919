package com.galnovio.wonderfie.gui;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galnovio.wonderfie.util.Callback;

/**
 * While a sticker is held on the camera preview, the mode bar steps aside.
 */
final class TouchCallback implements Callback {
	final CameraActivity activity;

	TouchCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Message request, Message result) {
		activity.modeBar.setVisibility(result.what == MotionEvent.ACTION_DOWN ? View.INVISIBLE : View.VISIBLE);
	}
}
