package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {
	final BookSelectForHomeActivity activity;
	final View view;
	final int key;

	RemoveViewClickListener(BookSelectForHomeActivity activity, View view, int key) {
		this.activity = activity;
		this.view = view;
		this.key = key;
	}

	/**
	 * Undoes one chosen book: it leaves the selection before the count label refreshes, then the
	 * view and its keyed entry go, and the grid unpicks it.
	 */
	public final void onClick(View arg0) {
		activity.selectedIds.remove(Integer.valueOf(key));
		activity.updateCount();
		activity.bookContainer.removeView(view);
		activity.booksById.remove(key);
		if (activity.selectFragment != null) {
			activity.selectFragment.setSelected(key, false);
		}
	}
}
