package com.galnovio.wonderfie.analytics;

import com.galnovio.wonderfie.log.Logger;

/**
 * The app's analytics events. No analytics service is joined: events go to the log.
 */
public final class EventTracker {
	private static EventTracker instance;

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	public void trackEvent(String category, String action, String label) {
		Logger.log(getClass(), category + " / " + action + " / " + label);
	}
}
