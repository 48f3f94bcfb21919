/*
 * Builds a short toast whose only view is a padded TextView, white text on a translucent black
 * background, turned by the angle the caller passes. The static setRotation stores an angle that
 * every instance sees, while show takes its own angle as a parameter.
 */
package com.torrodor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts whose text is turned to match the controls.
 */
public final class Toaster {
	/**
	 * Static, so one value is shared by every Toaster; setRotation replaces it.
	 */
	private static int rotation = 0;
	private final String title;

	private Toaster(String title) {
		this.title = title;
	}

	public static Toaster create(Activity activity, String title) {
		return new Toaster(title);
	}

	public static void setRotation(int degrees) {
		rotation = degrees;
	}

	public static void show(Activity activity, String message, int degrees) {
		TextView text = new TextView(activity);
		// An alpha of 0xCC out of 0xFF leaves the black about 80% opaque.
		text.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		text.setTextColor(Color.WHITE);
		text.setPadding(24, 16, 24, 16);
		text.setText(message);
		// Degrees clockwise, turned about the view's pivot, which by default is its centre.
		text.setRotation(degrees);
		Toast toast = new Toast(activity);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
