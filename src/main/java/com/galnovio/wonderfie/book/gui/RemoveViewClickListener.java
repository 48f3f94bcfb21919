package com.galnovio.wonderfie.book.gui;

import android.view.View;

final class RemoveViewClickListener implements View.OnClickListener {
	final FreeCombMagSelectImageActivity activity;
	final View view;
	final String key;

	RemoveViewClickListener(FreeCombMagSelectImageActivity activity, View view, String key) {
		this.activity = activity;
		this.view = view;
		this.key = key;
	}

	/**
	 * Undoes one added photo: the count drops before its label refreshes, then the view and its
	 * keyed entry go.
	 */
	public final void onClick(View arg0) {
		activity.count--;
		activity.updateCount();
		activity.container.removeView(view);
		activity.keyedViews.remove(key);
	}
}
