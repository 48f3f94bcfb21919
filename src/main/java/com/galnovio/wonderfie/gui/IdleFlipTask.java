/*
 * Posted by CoverRefreshTask when idle. It switches to the next album only while the album pages
 * are hidden, that is, while bookView is GONE.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;

/**
 * 轮播异步任务
 */
final class IdleFlipTask implements Runnable
{
	final CoverRefreshTask loader;

	IdleFlipTask(CoverRefreshTask loader)
	{
		this.loader = loader;
	}

	@Override
	public final void run()
	{
		// 启动轮播前检测专辑页未打开
		if (loader.fragment.bookView != null
				&& loader.fragment.bookView.getVisibility() == View.GONE)
		{
			loader.fragment.showNextBook();
		}
	}
}
