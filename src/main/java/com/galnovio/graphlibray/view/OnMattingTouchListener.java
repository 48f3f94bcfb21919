package com.galnovio.graphlibray.view;

/**
 * MattingView's owner: the tool bar hides while a stroke is drawn.
 */
public interface OnMattingTouchListener
{
	void showBottomBar();

	void hideBottomBar();
}
