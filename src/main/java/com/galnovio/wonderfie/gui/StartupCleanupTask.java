/*
 * Background startup job that clears the app storage cache and then the photo manager's cache, in
 * that order.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.wonderfie.photo.object.PhotoManager;
import com.galnovio.wonderfie.util.AppStorage;

/**
 * 启动时清理缓存
 */
final class StartupCleanupTask implements Runnable
{
	final MainActivity activity;

	StartupCleanupTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		AppStorage.cleanCache();
		PhotoManager.cleanCache();
	}
}
