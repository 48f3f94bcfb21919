/*
 * Thread body for switching covers. It runs loadCover while holding renderLock, so background
 * cover loads run one at a time.
 */
package com.galnovio.wonderfie.gui;

/**
 * 加载专辑的封面和目录信息
 */
final class RenderBookTask implements Runnable
{
	final BookCoverFragment holder;

	RenderBookTask(BookCoverFragment holder)
	{
		this.holder = holder;
	}

	@Override
	public final void run()
	{
		// 封面切换线程只运行一个
		synchronized (holder.renderLock)
		{
			holder.loadCover();
		}
	}
}
