package com.galnovio.wonderfie.view.bookview;

import com.galnovio.wonderfie.view.curl.CurlView;

/**
 * The page-turn hint shows only on the first page while no page turns.
 */
final class CurlAnimationListener implements CurlView.AnimationListener
{
	final BookView view;

	CurlAnimationListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onCurlStart()
	{
		view.hideHint();
	}

	@Override
	public void onCurlEnd()
	{
		if (view.currentIndex == 0)
		{
			view.showHint();
		}
	}
}
