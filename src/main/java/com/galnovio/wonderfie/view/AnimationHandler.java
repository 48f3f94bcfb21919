package com.galnovio.wonderfie.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * SwitchButton's frame clock: runs the Runnable of each frame message (what 1000) that
 * postFrame sends.
 */
final class AnimationHandler extends Handler {

	final SwitchButton button;

	AnimationHandler(SwitchButton button) {
		super(Looper.getMainLooper());
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && msg.obj != null) {
			((Runnable) msg.obj).run();
		}
	}
}
