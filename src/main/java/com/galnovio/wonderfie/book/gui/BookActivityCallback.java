/*
 * Confirm-dialog listener that hands the confirmation on to the activity's handleConfirm method.
 */
package com.galnovio.wonderfie.book.gui;

final class BookActivityCallback implements com.galnovio.wonderfie.dialog.OnConfirmListener {
	final BookActivity activity;

	BookActivityCallback(BookActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
		activity.handleConfirm();
	}
}
