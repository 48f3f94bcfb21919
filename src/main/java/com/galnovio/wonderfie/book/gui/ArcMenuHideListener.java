/*
 * Hides the activity's arcMenu once the slide-out animation ends; the start and repeat callbacks
 * do nothing.
 */
package com.galnovio.wonderfie.book.gui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After a vote the vote menu slides out and stays hidden.
 */
final class ArcMenuHideListener implements Animation.AnimationListener {

	final BookExploreDetailActivity activity;

	ArcMenuHideListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A null arcMenu is skipped, so the end of the animation then changes nothing.
		if (activity.arcMenu != null) {
			activity.arcMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
