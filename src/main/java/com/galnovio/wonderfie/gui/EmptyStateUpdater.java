/*
 * Runs on the UI thread with the album count. Exactly one album hides the switch button and shows
 * that album at index 0. Any other count, zero included, shows the switch button.
 */
package com.galnovio.wonderfie.gui;

import android.view.View;

/**
 * 按专辑数量更新封面界面
 */
final class EmptyStateUpdater implements Runnable
{
	final CoverRefreshTask loader;
	final int bookCount;

	EmptyStateUpdater(CoverRefreshTask loader, int bookCount)
	{
		this.loader = loader;
	    this.bookCount = bookCount;
	}

	@Override
	public final void run()
	{
		if (bookCount == 1)
		{
			// 只有一本专辑，直接显示
			loader.fragment.switchButton.setVisibility(View.GONE);
			loader.fragment.currentIndex = 0;
			loader.fragment.showBook(loader.fragment.bookIds.get(0));
		}
		else
		{
			// 显示切换专辑图标
			loader.fragment.switchButton.setVisibility(View.VISIBLE);
		}
	}
}
