package com.galnovio.wonderfie.view.bookview;

import com.galnovio.wonderfie.view.curl.CurlView;

/**
 * After a page has curled over: the counter, the buttons and the page listener follow.
 */
final class CurlPageCallback implements CurlView.PageCallback
{
	final BookView view;

	CurlPageCallback(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onPageChanged(int index)
	{
		view.onPageChanged(index);
		if (view.pageChangeListener != null)
		{
			view.pageChangeListener.onPageChanged(index);
		}
	}
}
