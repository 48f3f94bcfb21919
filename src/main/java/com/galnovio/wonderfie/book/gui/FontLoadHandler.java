/*
 * Once the font list is ready, routes the font adapter's selections to FontApplyCallback, so
 * picked fonts go to the selected text widget.
 */
package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class FontLoadHandler implements com.galnovio.wonderfie.util.Callback {
	final TemplateEditFragment owner;

	FontLoadHandler(TemplateEditFragment owner) {
		this.owner = owner;
	}

	public final void onResult(Message request, Message result) {
		owner.fontAdapter.setOnFontSelectedListener(new FontApplyCallback(this));
	}
}
