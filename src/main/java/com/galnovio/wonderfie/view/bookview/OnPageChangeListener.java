package com.galnovio.wonderfie.view.bookview;

/**
 * Told which page the album viewer shows after a turn.
 */
public interface OnPageChangeListener
{
	void onPageChanged(int position);
}
