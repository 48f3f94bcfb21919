package com.galnovio.wonderfie.view.bookview;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the curl view puts the page-turn hint away; the curl view handles the touch itself.
 */
final class CurlTouchListener implements View.OnTouchListener
{
	final BookView view;

	CurlTouchListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			view.hideHint();
		}
		return false;
	}
}
