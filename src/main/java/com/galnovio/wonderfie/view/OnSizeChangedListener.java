package com.galnovio.wonderfie.view;

/**
 * Told when a view gets its size.
 */
public interface OnSizeChangedListener
{
	void onSizeChanged(int width, int height);
}
