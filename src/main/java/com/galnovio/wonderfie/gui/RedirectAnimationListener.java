/*
 * When the main screen's animation ends, it opens HomeActivity and finishes MainActivity. Start
 * and repeat events are ignored.
 */
package com.galnovio.wonderfie.gui;

import android.view.animation.Animation;

/**
 * 给主屏跳转使用的动画监听器
 */
final class RedirectAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;

	RedirectAnimationListener(MainActivity activity)
	{
		this.activity = activity;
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
		activity.openActivity(HomeActivity.class);
		activity.finish();
	}
}
