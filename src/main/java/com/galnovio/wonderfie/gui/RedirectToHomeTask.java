/*
 * Opens HomeActivity and finishes MainActivity, unless the activity is already finishing, in which
 * case the run does nothing.
 */
package com.galnovio.wonderfie.gui;

/**
 * 主屏跳转的异步任务
 */
final class RedirectToHomeTask implements Runnable
{
	final MainActivity activity;

	RedirectToHomeTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (!activity.isFinishing())
		{
			activity.openActivity(HomeActivity.class);
			activity.finish();
		}
	}
}
