/*
 * Sets its view to GONE when the animation ends, so a panel animated out leaves the layout; start
 * and repeat do nothing.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its hide animation has played.
 */
final class HideAfterAnimationListener implements Animation.AnimationListener {

	final BookExploreDetailActivity activity;
	final View view;

	HideAfterAnimationListener(BookExploreDetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A view animation only changes how the view is drawn, so the view stays VISIBLE
		// afterwards unless this call runs.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
