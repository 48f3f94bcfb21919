/*
 * Shows overlayView on the first and last page of the open album and hides it on the pages
 * between, using noise_show and noise_hide. Each branch animates only when the overlay is not
 * already in its target state, and a hide completes through HideAnimationListener.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galnovio.res.AnimRes;
import com.galnovio.wonderfie.view.bookview.OnPageChangeListener;

/**
 * 在专辑编辑界面注册的翻页监听器
 */
final class PageFlipListener implements OnPageChangeListener
{
	final BookCoverFragment holder;

	PageFlipListener(BookCoverFragment holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onPageChanged(int position)
	{
		if (holder.getActivity().isFinishing())
			return;

		// holder.pageCount is set by loadCover. With pageCount 10, positions 0 and 9 show the
		// overlay; with pageCount 0, only position 0 does.
		if (position == 0 || position == holder.pageCount - 1)
		{
			if (holder.overlayView.getVisibility() != View.VISIBLE)
			{
				holder.overlayView.setVisibility(View.VISIBLE);
				Animation anim_noise = AnimationUtils.loadAnimation(holder.getActivity(),
						AnimRes.noise_show);
				holder.overlayView.startAnimation(anim_noise);
			}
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
