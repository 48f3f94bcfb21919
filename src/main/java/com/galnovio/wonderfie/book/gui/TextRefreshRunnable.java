/*
 * Copies the text data's current text into the text view when TextFadeListener runs it.
 */
package com.galnovio.wonderfie.book.gui;

final class TextRefreshRunnable implements Runnable {
	final TextFadeListener parent;

	TextRefreshRunnable(TextFadeListener parent) {
		this.parent = parent;
	}

	public final void run() {
		parent.textView.setText(parent.detailText.getText());
	}
}
