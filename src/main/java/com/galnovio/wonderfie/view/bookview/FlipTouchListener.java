package com.galnovio.wonderfie.view.bookview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the flip view go to the flip view itself; none is taken here while the viewer has
 * its pages.
 */
final class FlipTouchListener implements View.OnTouchListener
{
	final BookView view;

	FlipTouchListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return view.pages == null;
	}
}
