/*
 * Finishes a noise_hide animation by setting overlayView GONE only when the animation ends, so the
 * overlay stays visible while it fades. It is attached by the toggle, page-flip and delayed-hide
 * paths.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 封面界面隐藏遮罩动画的监听器
 */
final class HideAnimationListener implements Animation.AnimationListener
{
	final BookCoverFragment holder;

	HideAnimationListener(BookCoverFragment holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		holder.overlayView.setVisibility(View.GONE);
	}
}
