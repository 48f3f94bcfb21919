package com.galnovio.graphlibray.view;

/**
 * PenView's owner: the pen size chosen, in pixels.
 */
public interface OnPenChangeListener
{
	void setMattingSize(int size);
}
