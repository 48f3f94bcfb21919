package com.galnovio.wonderfie.book.gui;

import android.view.View;

import com.galnovio.wonderfie.book.object.Book;

/**
 * Keeps the home screen's strip of chosen books in step with the grid: a book picked there joins
 * the strip, and one unpicked leaves it as if its strip item had been tapped.
 */
final class SelectedChangeListener {
	final BookSelectForHomeActivity activity;

	SelectedChangeListener(BookSelectForHomeActivity activity) {
		this.activity = activity;
	}

	final void onSelectedChanged(Book book, boolean selected) {
		if (selected) {
			activity.addBookView(book.getSeq());
		} else {
			View v = activity.bookContainer.findViewWithTag(book.getSeq());
			if (v != null) {
				v.performClick();
			}
		}
	}
}
