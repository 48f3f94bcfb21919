/*
 * Ends the album-opening transition. When the cover's fade-out finishes, it sets the title bar,
 * bottom bar and cover GONE, then schedules DelayedHideTask 2500 ms later on the current thread's
 * looper.
 */
package com.galnovio.wonderfie.gui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * 打开专辑页面时渐出动画的监听器
 */
final class FadeOutListener implements Animation.AnimationListener
{
	final BookCoverFragment holder;

	FadeOutListener(BookCoverFragment holder)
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
		holder.bottomBar.setVisibility(View.GONE);
		holder.titleBar.setVisibility(View.GONE);
		holder.coverView.setVisibility(View.GONE);

		// 片刻后隐藏noise
        new Handler().postDelayed(new DelayedHideTask(this), 2500);
	}
}
