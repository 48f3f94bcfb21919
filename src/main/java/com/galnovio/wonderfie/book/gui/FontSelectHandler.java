/*
 * Prepares the font list for one template text. It highlights the text's current font, then routes
 * later picks to FontSetCallback for that same text.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class FontSelectHandler implements com.galnovio.wonderfie.util.Callback {
	final TextStyleClickListener parent;

	FontSelectHandler(TextStyleClickListener parent) {
		this.parent = parent;
	}

	public final void onResult(Message request, Message result) {
		parent.owner.selectFont(parent.detailText.getFontPath());
		parent.owner.fontAdapter.setOnFontSelectedListener(new FontSetCallback(this));
	}
}
