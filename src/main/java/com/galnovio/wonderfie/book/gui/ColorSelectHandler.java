/*
 * Applies a chosen colour string to one template text. The string is stored on the text's data and
 * the parsed colour is set on its view, then the poster is marked changed.
 */
package com.galnovio.wonderfie.book.gui;

import android.graphics.Color;
import android.os.Message;

final class ColorSelectHandler implements com.galnovio.wonderfie.util.Callback {
	final TextStyleClickListener parent;

	ColorSelectHandler(TextStyleClickListener parent) {
		this.parent = parent;
	}

	public final void onResult(Message request, Message result) {
		String color = (String) result.obj;
		parent.detailText.setColor(color);
		parent.textView.setTextColor(Color.parseColor(color));
		parent.owner.markChanged();
	}
}
