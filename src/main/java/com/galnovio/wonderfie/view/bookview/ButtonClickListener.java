package com.galnovio.wonderfie.view.bookview;

import android.view.View;

/**
 * The viewer's previous and next buttons: one page back or on.
 */
final class ButtonClickListener implements View.OnClickListener
{
	final BookView view;

	ButtonClickListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		view.goToPage(v == view.prevButton ? view.currentIndex - 1 : view.currentIndex + 1);
	}
}
