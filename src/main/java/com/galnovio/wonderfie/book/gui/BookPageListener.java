/*
 * Logs each page change as a 1-based "page n/total" line followed by that page's entry from the
 * JSON array; optString gives "" for an index past the end.
 */
package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.view.bookview.OnPageChangeListener;

import org.json.JSONArray;

/**
 * Logs the page turned to.
 */
final class BookPageListener implements OnPageChangeListener {

	final BookExploreDetailActivity activity;
	final JSONArray pages;

	BookPageListener(BookExploreDetailActivity activity, JSONArray pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public final void onPageChanged(int index) {
		Logger.debug(getClass(), "page " + (index + 1) + "/" + pages.length() + " " + pages.optString(index));
	}
}
