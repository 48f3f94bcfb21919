package com.galnovio.wonderfie.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnovio.wonderfie.apn.ApnHelper;

/**
 * Keeps the app's push receiver taking messages while no screen is open; restarted by the system
 * when it is stopped.
 */
public class ApnService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ApnHelper.register(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
