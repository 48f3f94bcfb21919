/*
 * Handles taps on the open album by toggling overlayView. A GONE overlay is made visible at once
 * and animated in with noise_show. A visible one animates out with noise_hide and becomes GONE
 * only when HideAnimationListener sees the animation end. Nothing happens when overlayView is
 * null.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galnovio.res.AnimRes;
import com.galnovio.wonderfie.view.OnToggleListener;

/**
 * 在专辑编辑界面注册的翻页点击事件监听器
 */
final class BookToggleListener implements OnToggleListener
{
	final BookCoverFragment holder;

	BookToggleListener(BookCoverFragment holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onToggle()
	{
		if (holder.overlayView != null)
		{
			if (holder.overlayView.getVisibility() == View.GONE)
			{
				holder.overlayView.setVisibility(View.VISIBLE);
				Animation anim_noise = AnimationUtils.loadAnimation(holder.getActivity(),
						AnimRes.noise_show);
				holder.overlayView.startAnimation(anim_noise);
			}
			else if (holder.overlayView.getVisibility() != View.GONE)
			{
				Animation anim_noise = AnimationUtils.loadAnimation(holder.getActivity(),
						AnimRes.noise_hide);
				anim_noise.setAnimationListener(new HideAnimationListener(holder));
				holder.overlayView.startAnimation(anim_noise);
			}
		}
	}
}
