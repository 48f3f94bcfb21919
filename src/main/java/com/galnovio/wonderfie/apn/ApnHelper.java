package com.galnovio.wonderfie.apn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.apn.db.ApnDatabase;

/**
 * Push messages: a message that reaches the app (broadcast ACTION_MESSAGE with "title" and
 * "content") is stored in ApnDatabase, and the unread badge is told to refresh.
 */
public final class ApnHelper {

	public static final String ACTION_MESSAGE = "com.galnovio.wonderfie.action.apn.message";
	public static final String ACTION_REFRESH = "com.galnovio.wonderfie.action.apn.notifymsg.refresh";

	/** The application the receiver is registered with. */
	private static Context registered;

	private ApnHelper() {
	}

	/** Starts taking the messages; once for the app. */
	public static synchronized void register(Context context) {
		Context app = context.getApplicationContext();
		if (registered != app) {
			app.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					new ApnDatabase().add(intent.getStringExtra("title"), intent.getStringExtra("content"),
							System.currentTimeMillis());
					WFApp.getInstance().sendAction(ACTION_REFRESH, null);
				}
			}, new IntentFilter(ACTION_MESSAGE));
			registered = app;
		}
	}
}
