package com.galnovio.wonderfie.book.gui;

import android.graphics.Color;
import android.os.Message;

final class ColorSelectHandler implements com.galnovio.wonderfie.util.Callback {
	final TextStyleClickListener parent;

	ColorSelectHandler(TextStyleClickListener parent) {
		this.parent = parent;
	}

	public final void onResult(Message arg0, Message arg1) {
		// The color string is stored as is and must be parseable by Color.parseColor.
		String s = (String) arg1.obj;
		parent.detailText.setColor(s);
		parent.textView.setTextColor(Color.parseColor(s));
		parent.owner.markChanged();
	}
}
