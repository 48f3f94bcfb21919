package com.galnovio.wonderfie.book.gui;

/**
 * Uses the container's width as x, showing its right end once laid out.
 */
final class ScrollToRightRunnable implements Runnable {
	final FreeCombMagSelectImageActivity activity;

	ScrollToRightRunnable(FreeCombMagSelectImageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.scrollView.scrollTo(activity.container.getWidth(), 0);
	}
}
