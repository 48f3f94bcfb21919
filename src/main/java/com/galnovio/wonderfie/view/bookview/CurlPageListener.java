package com.galnovio.wonderfie.view.bookview;

import android.os.Message;

import com.galnovio.wonderfie.util.Callback;

/**
 * Told by the page provider that a page picture has been loaded: the curl view is redrawn.
 */
final class CurlPageListener implements Callback
{
	final BookView view;

	CurlPageListener(BookView view)
	{
		this.view = view;
	}

	@Override
	public void onResult(Message request, Message result)
	{
		if (view.curlView != null)
		{
			view.curlView.postInvalidate();
		}
	}
}
