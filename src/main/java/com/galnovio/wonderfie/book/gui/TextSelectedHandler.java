package com.galnovio.wonderfie.book.gui;

import android.os.Message;

final class TextSelectedHandler implements com.galnovio.wonderfie.util.Callback {
	final TextStyleClickListener parent;

	TextSelectedHandler(TextStyleClickListener parent) {
		this.parent = parent;
	}

	public final void onResult(Message arg0, Message arg1) {
		// Keeps the stored detail text and the shown view in step.
		String s = arg1.obj.toString();
		parent.detailText.setText(s);
		parent.textView.setText(s);
		parent.owner.markChanged();
	}
}
