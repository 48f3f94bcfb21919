package com.galnovio.wonderfie.view.bookview;

import android.view.animation.Animation;

/**
 * Once the page-turn hint has faded in, it keeps bouncing in its corner.
 */
final class HintAnimationListener implements Animation.AnimationListener
{
	final BookView view;

	HintAnimationListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (view.hintView != null && view.hintView.getVisibility() == android.view.View.VISIBLE)
		{
			view.hintView.startAnimation(BookView.createHintBounceAnimation(view));
		}
	}
}
