package com.galnovio.wonderfie.analytics;

import android.app.Activity;

import com.galnovio.wonderfie.log.Logger;

/**
 * The screens in an analytics session. No analytics service is joined: starts and ends go to the log.
 */
public final class AnalyticsSession {
	private static int screens = 0;

	private AnalyticsSession() {
	}

	public static void init() {
		if (screens < 0) screens = 0;
	}

	public static void attach(Activity activity) {
		screens++;
		Logger.log(AnalyticsSession.class, "start " + activity.getClass().getSimpleName());
	}

	public static void detach(Activity activity) {
		screens--;
		Logger.log(AnalyticsSession.class, "end " + activity.getClass().getSimpleName());
	}
}
