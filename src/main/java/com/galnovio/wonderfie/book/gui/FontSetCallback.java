/*
 * Applies a picked font to one template text. The font's path is stored on the text data, the
 * view's typeface is loaded from that stored path, and the poster is marked changed.
 */
package com.galnovio.wonderfie.book.gui;

import com.galnovio.wonderfie.source.font.Font;
import com.galnovio.wonderfie.source.font.FontTypefaces;

final class FontSetCallback implements com.galnovio.wonderfie.source.font.OnFontSelectedListener {
	final FontSelectHandler parent;

	FontSetCallback(FontSelectHandler parent) {
		this.parent = parent;
	}

	public final void onFontSelected(Font font) {
		parent.parent.detailText
				.setFontPath(font.getFinalPath());
		parent.parent.textView
				.setTypeface(FontTypefaces.getTypeface(parent.parent.detailText
								.getFontPath()));
		parent.parent.owner.markChanged();
	}
}
