/*
 * Clicks Main's delayedClickView when that view exists. If the view is gone, the task does
 * nothing.
 */
package com.torrodor.integration;

final class DelayedClickTask implements Runnable {
	final Main mainActivity;

	DelayedClickTask(Main main) {
		this.mainActivity = main;
	}

	@Override
	public final void run() {
		if (mainActivity.findViewById(LayoutIds.delayedClickView) != null) {
			mainActivity.findViewById(LayoutIds.delayedClickView).performClick();
		}
	}
}
