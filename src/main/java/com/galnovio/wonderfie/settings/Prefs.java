package com.galnovio.wonderfie.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;

/**
 * The user's settings.
 */
public final class Prefs {
	static final String FILE = "settings";

	private Prefs() {
	}

	/** The settings file: "Sound" (boolean) and the edit screen's "AutoLevel" (int). */
	public static SharedPreferences getSettings() {
		return WFApp.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** Whether the camera plays its sounds; on unless the user turned it off. */
	public static boolean isSoundEnabled() {
		return WFApp.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("Sound", true);
	}
}
