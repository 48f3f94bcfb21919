package com.galnovio.wonderfie.settings;

import android.content.Context;

import com.galnovio.wonderfie.WFApp;

/**
 * The user's settings.
 */
public final class Prefs {
	static final String FILE = "settings";

	private Prefs() {
	}

	/** Whether the camera plays its sounds; on unless the user turned it off. */
	public static boolean isSoundEnabled() {
		return WFApp.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("Sound", true);
	}
}
