package com.galnovio.graphlibray.view;

/**
 * Told when a cut-out session gets a new step (a stroke was drawn).
 */
public interface OnChangeListener
{
	void onChange();
}
