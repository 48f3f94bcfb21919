package com.galnovio.wonderfie.view;

/**
 * Told when the user taps a page view to show or hide the controls around it.
 */
public interface OnToggleListener
{
	void onToggle();
}
