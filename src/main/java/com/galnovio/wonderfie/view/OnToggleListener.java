package com.galnovio.wonderfie.view;

/**
 * Told when the user taps a view to show or hide what lies over it.
 */
public interface OnToggleListener {
	void onToggle();
}
