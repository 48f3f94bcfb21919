/*
 * When the controls' fade-in ends, it calls resetBookView to hide and rewind the album pages and
 * unlock the drawer. Start and repeat events are ignored.
 */
package com.galnovio.wonderfie.gui;

import android.view.animation.Animation;

/**
 * 封面界面显示工具栏的动画监听器
 */
final class ResetAnimationListener implements Animation.AnimationListener
{
	final BookCoverFragment holder;

	ResetAnimationListener(BookCoverFragment holder)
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
		holder.resetBookView();
	}
}
