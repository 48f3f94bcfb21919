/*
 * Keeps at most one message view in static state: show removes any current one, builds a dark box
 * with two centred white lines, applies the last stored rotation and adds the box to the
 * activity's content; setRotation updates both the stored angle and a box that is showing.
 */
package com.torrodor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One short message (a title and a line under it) over the middle of the screen, turned to match
 * the controls.
 */
public final class OverlayHelper {
	private static LinearLayout overlay;
	/**
	 * Last angle given to setRotation; each new box in show gets it.
	 */
	private static int rotation = 0;

	private OverlayHelper() {
	}

	/**
	 * type is the kind of message; -1 is a plain notice.
	 */
	public static void show(Activity activity, String title, String subtitle, int type) {
		hide(activity);
		overlay = new LinearLayout(activity);
		overlay.setOrientation(LinearLayout.VERTICAL);
		overlay.setGravity(Gravity.CENTER);
		overlay.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		// 16 dp in pixels, e.g. 32 px at density 2.0.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		overlay.setPadding(padding, padding, padding, padding);
		for (String text : new String[] {title, subtitle}) {
			TextView line = new TextView(activity);
			line.setTextColor(Color.WHITE);
			line.setGravity(Gravity.CENTER);
			line.setText(text);
			overlay.addView(line);
		}
		overlay.setRotation(rotation);
		activity.addContentView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public static void hide(Activity activity) {
		// Only the view's own parent is used here, so release may pass null for the activity.
		if (overlay != null && overlay.getParent() != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
		overlay = null;
	}

	public static void setRotation(int degrees) {
		rotation = degrees;
		if (overlay != null) overlay.setRotation(degrees);
	}

	public static boolean isShowing() {
		return overlay != null;
	}

	public static void release() {
		hide(null);
	}
}
