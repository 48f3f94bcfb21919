/*
 * Cleans up after the outgoing page animation started by AnimateSwapHandler: when it ends, the
 * shared fade view is hidden and its bitmap dropped.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final AnimateSwapHandler parent;

	AnimationEndListener(AnimateSwapHandler parent) {
		this.parent = parent;
	}

	public final void onAnimationEnd(Animation animation) {
		parent.fadeView.setVisibility(View.GONE);
		parent.fadeView.setImageBitmap(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
