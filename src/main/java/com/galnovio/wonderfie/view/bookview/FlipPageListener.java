package com.galnovio.wonderfie.view.bookview;

import com.galnovio.wonderfie.view.filpview.FlipView;

/**
 * After a flip: the counter, the buttons and the page listener follow.
 */
final class FlipPageListener implements FlipView.PageListener
{
	final BookView view;

	FlipPageListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onPageFlipped(int page)
	{
		view.onPageChanged(page);
		if (view.pageChangeListener != null)
		{
			view.pageChangeListener.onPageChanged(page);
		}
	}
}
