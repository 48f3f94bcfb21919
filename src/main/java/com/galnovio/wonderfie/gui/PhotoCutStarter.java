/*
 * Runnable wrapper that starts a GrabCutSession for the given PhotoCutActivity when run.
 */
package com.galnovio.wonderfie.gui;

import com.galnovio.graphlibray.view.GrabCutSession;

/**
 * 通过这个类来启动GrabCutSession
 */
final class PhotoCutStarter implements Runnable
{
	final PhotoCutActivity activity;

	PhotoCutStarter(PhotoCutActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		GrabCutSession.start(activity);
	}
}
