/*
 * Keeps one lazily made, synchronized shared instance whose start asks the system to start
 * ApnService; calling it again sends the running service another start command.
 */
package com.galnovio.wonderfie.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's background service.
 */
public final class ServiceManager {

	private static ServiceManager instance;

	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public void start(Context context) {
		context.startService(new Intent(context, ApnService.class));
	}
}
