/*
 * Applies edited text to one template text: the data and its view get the same string, and the
 * poster is marked changed.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class TextSelectedHandler implements com.galnovio.wonderfie.util.Callback {
	final TextStyleClickListener parent;

	TextSelectedHandler(TextStyleClickListener parent) {
		this.parent = parent;
	}

	public final void onResult(Message request, Message result) {
		String text = result.obj.toString();
		parent.detailText.setText(text);
		parent.textView.setText(text);
		parent.owner.markChanged();
	}
}
