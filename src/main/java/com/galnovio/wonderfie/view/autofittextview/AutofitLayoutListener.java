package com.galnovio.wonderfie.view.autofittextview;

import android.view.View;

/**
 * Fits the text again when its view's layout changes.
 */
final class AutofitLayoutListener implements View.OnLayoutChangeListener {
	final AutofitHelper helper;

	AutofitLayoutListener(AutofitHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		helper.refitText();
	}
}
