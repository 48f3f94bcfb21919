package com.galnovio.wonderfie.book.gui;

import android.os.Message;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.Callback;

/**
 * Logs a page image that could not be loaded (the page shows the placeholder).
 */
final class BookLoadListener implements Callback {

	final BookExploreDetailActivity activity;

	BookLoadListener(BookExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Message request, Message result) {
		Logger.log(getClass(), "page not loaded: " + (result != null ? result.obj : null));
	}
}
