/*
 * Scrolls the activity's scroll view to its right end, using the book container's width as the x
 * offset.
 */
package com.galnovio.wonderfie.book.gui;

final class ScrollToRightRunnable implements Runnable {
	final BookSelectForHomeActivity activity;

	ScrollToRightRunnable(BookSelectForHomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.scrollView.scrollTo(activity.bookContainer.getWidth(), 0);
	}
}
