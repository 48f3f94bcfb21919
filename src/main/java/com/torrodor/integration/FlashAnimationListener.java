/*
 * Listens to the flash view's fade animation and, when it ends, sets that view's background to
 * transparent; start and repeat events are ignored.
 */
package com.torrodor.integration;

import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The flash view is clear again once its fade ends.
 */
final class FlashAnimationListener implements Animation.AnimationListener {
	final Main mainActivity;
	/**
	 * The view is passed in rather than read from Main, so the listener clears exactly the view
	 * whose animation it watches.
	 */
	final ImageView flashView;

	FlashAnimationListener(Main main, ImageView view) {
		this.mainActivity = main;
		this.flashView = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		flashView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
